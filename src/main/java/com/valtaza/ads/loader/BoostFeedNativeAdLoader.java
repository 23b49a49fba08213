/*
 * Provides a single shared native ad loader for the Boost feed placement, built on
 * AbstractNativeAdLoader. It records a stats event at load start, on a load and on a failure. On a
 * load it attaches adListener to the ad, which records impressions and clicks with one event per
 * ad platform. Platforms not listed in the switches record nothing.
 */
package com.valtaza.ads.loader;

import android.content.Context;
import android.view.View;
import com.lanvavik.launcher.stats.StatCounter;
import com.valtaza.ads.AdRequestFactory;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;

/**
 * Boost 信流原生广告加载器
 */
public class BoostFeedNativeAdLoader extends AbstractNativeAdLoader {

    /**
     * Uses double-checked locking, so the first caller's application context builds the one
     * instance.
     */
    private static volatile BoostFeedNativeAdLoader sInstance;
    /**
     * A private field of this subclass, since the abstract base keeps no context.
     */
    private Context context;

    public static BoostFeedNativeAdLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BoostFeedNativeAdLoader.class) {
                if (sInstance == null) {
                    sInstance = new BoostFeedNativeAdLoader(context);
                }
            }
        }
        return sInstance;
    }

    private BoostFeedNativeAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final AdRequestBuilder createLoader() {
        return AdRequestFactory.createNativeAd(context,
                "PhoenixC-BoostRes-TopOfFeeds-0005").buildRequest();
    }

    @Override
    public final void onLoadStart() {
        StatCounter.recordEvent(50017);
    }

    @Override
    public final void onAdLoaded(NativeAd nativeAd) {
        // Records the load event first, then attaches adListener so that later impressions and
        // clicks are counted.
        StatCounter.recordEvent(50018);
        if (nativeAd != null) {
            nativeAd.setNativeAdListener(adListener);
        }
    }

    @Override
    public final void onLoadFailed() {
        StatCounter.recordEvent(50019);
    }

    /**
     * Reads the inherited nativeAd field, the ad most recently stored by load, rather than an ad
     * passed in.
     */
    private NativeAd.NativeAdListener adListener = new NativeAd.NativeAdListener() {
        @Override
        public void onImpression(View view) {
            // The guard returns early without recording anything when context is null.
            if (context == null) {
                return;
            }
            // A null platform would throw when the switch reads it, so the ad is expected to
            // report one.
            AdPlatform platform = nativeAd.getAdPlatform();
            switch (platform) {
                case FACEBOOK_NATIVE:
                    StatCounter.recordEvent(50020);
                    break;
                case ADMOB_NATIVE:
                    StatCounter.recordEvent(50021);
                    break;
                case APP_LOVIN_NATIVE:
                    StatCounter.recordEvent(50023);
                    break;
                case UNION_OFFER:
                    StatCounter.recordEvent(50022);
                    break;
                case MY_TARGET_NATIVE:
                    StatCounter.recordEvent(50024);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks go through the same null guard as impressions.
            if (context == null) {
                return;
            }
            // Clicks use a separate event number per platform from impressions, and the platform
            // is again taken from the stored ad.
            AdPlatform platform = nativeAd.getAdPlatform();
            switch (platform) {
                case FACEBOOK_NATIVE:
                    StatCounter.recordEvent(50048);
                    break;
                case ADMOB_NATIVE:
                    StatCounter.recordEvent(50049);
                    break;
                case APP_LOVIN_NATIVE:
                    StatCounter.recordEvent(50051);
                    break;
                case UNION_OFFER:
                    StatCounter.recordEvent(50050);
                    break;
                case MY_TARGET_NATIVE:
                    StatCounter.recordEvent(50052);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public final void destroy() {
        super.destroy();
        adListener = null;
    }
}
