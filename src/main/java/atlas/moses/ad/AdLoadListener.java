/*
 * Binds WeakReferenceSet's Marker interface to NativeAd, and adds no members of its own.
 */
package atlas.moses.ad;

import org.galvalor.stark.nativeads.NativeAd;
import org.uma.bitmap.WeakReferenceSet;

public final class AdLoadListener implements WeakReferenceSet.Marker<NativeAd>{
}
