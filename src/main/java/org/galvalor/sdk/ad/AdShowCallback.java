package org.galvalor.sdk.ad;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * Told when a locker ad is ready to show and when the shown ad is clicked.
 */
public interface AdShowCallback {
    void onAdReady(NativeAd ad);

    void onAdClicked();
}
