package org.galvalor.sdk.ad;

import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.loader.AdLoadListener;

public final class NativeAdQueue$1 implements AdLoadListener {
    final NativeAdQueue this$0;
    final AdShowCallback val$callback;

    public NativeAdQueue$1(NativeAdQueue nativeAdQueue, AdShowCallback adShowCallback) {
        this.this$0 = nativeAdQueue;
        this.val$callback = adShowCallback;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // A null ad counts as a failure and logs 13 instead of 9.
        if (nativeAd == null) {
            onAdFailed(null);
            return;
        }
        StatsLogger.logEvent(9);
        boolean loadNext = false;
        // Without a callback the ad is not stored, queued or bound.
        if (this.val$callback != null) {
            this.this$0.nativeAd = nativeAd;
            NativeAd2 currentAd = this.this$0.nativeAd.getNativeAd2();
            // MoPub ads of type 1 or 2 are not queued
            if (this.this$0.nativeAd.getPlatform() == AdPlatform.MOPUB_NATIVE) {
                // A MoPub ad with Mopub_type 1 or 2 is not queued. One without the key, or with
                // any other type, is queued. Every ad still reaches onAdReady and gets listeners.
                if (currentAd.getExtras().containsKey("Mopub_type")) {
                    // The extra must be an Integer, or this cast throws ClassCastException.
                    int nativeType = ((Integer) currentAd.getExtras().get("Mopub_type")).intValue();
                    if (!(nativeType == 1 || nativeType == 2)) {
                        loadNext = true;
                    }
                } else {
                    loadNext = true;
                }
            } else {
                loadNext = true;
            }
            if (loadNext) {
                this.this$0.adQueue.add(nativeAd);
            }
            this.val$callback.onAdReady(nativeAd);
            NativeAdQueue.access$2100(this.this$0, this.this$0.nativeAd);
        }
    }

    @Override
    public void onAdFailed(AdError error) {
        if (this.val$callback != null && error != null) {
            error.toString();
        }
        StatsLogger.logEvent(13);
    }
}
