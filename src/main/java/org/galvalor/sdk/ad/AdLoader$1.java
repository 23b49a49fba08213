package org.galvalor.sdk.ad;

import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.loader.AdLoadListener;

/**
 * Load listener of AdLoader's request: a filled ad goes to the waiting page, or into the cache
 * when no page waits.
 */
public final class AdLoader$1 implements AdLoadListener {
    final AdLoader this$0;

    public AdLoader$1(AdLoader adLoader) {
        this.this$0 = adLoader;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        if (this.this$0.listener != null) {
            this.this$0.listener.onAdReady(nativeAd);
        } else {
            this.this$0.cachedAds.add(nativeAd);
        }
    }

    @Override
    public void onAdFailed(AdError error) {
    }
}
