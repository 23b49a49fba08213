// Stand-in for the Stark ad SDK's loader AdLoadListener: the result of a request built by AdRequestBuilder.
package org.galvalor.stark.nativeads.loader;

import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;

public interface AdLoadListener {
    void onAdLoaded(NativeAd ad);

    void onAdFailed(AdError error);
}
