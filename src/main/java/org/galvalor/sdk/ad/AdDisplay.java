package org.galvalor.sdk.ad;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * Shows the ad AdManager hands over.
 */
public interface AdDisplay {
    void show(NativeAd ad);
}
