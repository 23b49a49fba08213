package org.galvalor.sdk.ad;

import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.loader.AdLoadListener;

public final class NativeAdHolder$1 implements AdLoadListener {
    final NativeAdHolder this$0;
    final AdShowCallback val$callback;

    public NativeAdHolder$1(NativeAdHolder nativeAdHolder, AdShowCallback adShowCallback) {
        this.this$0 = nativeAdHolder;
        this.val$callback = adShowCallback;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // A null ad is handled as a failure, so event 14 is logged instead of 10.
        if (nativeAd == null) {
            onAdFailed(null);
            return;
        }
        StatsLogger.logEvent(10);
        this.this$0.nativeAd = nativeAd;
        // The ad is stored even without a callback. In that case no listeners are bound, so its
        // impressions and clicks go unlogged.
        if (this.val$callback != null) {
            this.val$callback.onAdReady(nativeAd);
            this.this$0.bindAdView(nativeAd, this.val$callback);
        }
    }

    @Override
    public void onAdFailed(AdError error) {
        if (this.val$callback != null && error != null) {
            error.toString();
        }
        StatsLogger.logEvent(14);
    }
}
