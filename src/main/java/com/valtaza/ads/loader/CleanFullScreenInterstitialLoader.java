/*
 * Provides a single shared full-screen interstitial loader for the Clean result placement. Its
 * config is built from the Clean getters of ResultScreenAdConfig: ad sources with timeout, best
 * waiting time, request type and expired sources. After each successful load it attaches a
 * listener that removes the shown ad from InterstitialCache and records show and click events.
 * Native-backed ads are keyed by ad platform and the others by interstitial platform. Load start,
 * finish and failure each record one event.
 */
package com.valtaza.ads.loader;

import android.content.Context;
import com.lanvavik.launcher.stats.StatCounter;
import com.valtaza.ads.ResultScreenAdConfig;
import org.galvalor.stark.interstitial.InterstitialPlatform;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.interstitial.comb.CombinedInterstitialConfig;
import org.galvalor.stark.interstitial.comb.LoadStrategy;
import org.galvalor.stark.interstitial.comb.cache.InterstitialCache;
import org.galvalor.stark.nativeads.AdPlatform;

/**
 * Clean 全屏广告加载器
 */
public class CleanFullScreenInterstitialLoader extends AbstractInterstitialAdLoader {

    /**
     * Uses double-checked locking; the base constructor keeps only the application context.
     */
    private static volatile CleanFullScreenInterstitialLoader sInstance;

    public static CleanFullScreenInterstitialLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CleanFullScreenInterstitialLoader.class) {
                if (sInstance == null) {
                    sInstance = new CleanFullScreenInterstitialLoader(context);
                }
            }
        }
        return sInstance;
    }

    private CleanFullScreenInterstitialLoader(Context context) {
        super(context);
    }

    @Override
    protected final String getPlacementId() {
        return "PhoenixC-CleanRes-FullScreen-0012";
    }

    @Override
    final CombinedInterstitialConfig createAdConfig() {
        long timeoutMillis = ResultScreenAdConfig.getInstance(context)
                .getCleanResultAdTimeoutMillis();
        long bestWaitingMillis = ResultScreenAdConfig.getInstance(context)
                .getCleanResultAdBestWaitingMillis();
        String adStr = ResultScreenAdConfig.getInstance(context)
                .getCleanResultScreenAdStr();
        boolean isFirstRequest = ResultScreenAdConfig.getInstance(context)
                .isCleanResultAdRequestTypeOne();
        String expiredStr = ResultScreenAdConfig.getInstance(context)
                .getCleanResultAdSourceExpiredStr();
        // The timeout is paired with the ad source string when it is set, while the remaining
        // settings go into the strategy.
        CombinedInterstitialConfig.Builder builder = new CombinedInterstitialConfig.Builder().setAdSource(adStr, timeoutMillis);
        LoadStrategy.Builder strategyBuilder = new LoadStrategy.Builder();
        // The strategy builder fields are set directly, then buildStrategy is attached to the
        // config builder before buildConfig.
        strategyBuilder.bestWaitingMillis = bestWaitingMillis;
        strategyBuilder.requestTypeOne = isFirstRequest;
        strategyBuilder.expiredSources = expiredStr;
        builder.strategy = strategyBuilder.buildStrategy();
        return builder.buildConfig();
    }

    @Override
    final void onLoadStart() {
        StatCounter.recordEvent(55209);
    }

    @Override
    final void onAdLoaded() {
        // Each successful load installs a new listener on the ad just stored.
        if (interstitialAd != null) {
            interstitialAd.listener = new CombinedInterstitial.InterstitialListener() {
                @Override
                public void onAdClicked() {
                    // A type of exactly 1 is attributed through nativeAd.getAdPlatform(); any
                    // other value reads interstitial.platform instead.
                    int style = interstitialAd.type;
                    if (style == 1) {
                        AdPlatform platform = interstitialAd.nativeAd.getAdPlatform();
                        switch (platform) {
                            case FACEBOOK_NATIVE:
                                StatCounter.recordEvent(55230);
                                break;
                            case ADMOB_NATIVE:
                                StatCounter.recordEvent(55231);
                                break;
                            case APP_LOVIN_NATIVE:
                                StatCounter.recordEvent(55233);
                                break;
                            case UNION_OFFER:
                                StatCounter.recordEvent(55232);
                                break;
                            case MY_TARGET_NATIVE:
                                StatCounter.recordEvent(55234);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Only two interstitial platforms have click events; any other platform
                        // records nothing.
                        InterstitialPlatform type = interstitialAd.interstitial.platform;
                        switch (type) {
                            case FACEBOOK_INTERSTITIAL:
                                StatCounter.recordEvent(55246);
                                break;
                            case ADMOB_INTERSTITIAL:
                                StatCounter.recordEvent(55247);
                                break;
                        }
                    }
                }

                @Override
                public void onAdShown() {
                    // 展示后从缓存移除
                    InterstitialCache.get().remove(getPlacementId(), interstitialAd);
                    // The ad is removed from the cache before the stats work, so a shown ad can't
                    // be served again from the cache even if the switch throws.
                    int style = interstitialAd.type;
                    if (style == 1) {
                        AdPlatform platform = interstitialAd.nativeAd.getAdPlatform();
                        switch (platform) {
                            case FACEBOOK_NATIVE:
                                StatCounter.recordEvent(55212);
                                break;
                            case ADMOB_NATIVE:
                                StatCounter.recordEvent(55213);
                                break;
                            case APP_LOVIN_NATIVE:
                                StatCounter.recordEvent(55215);
                                break;
                            case UNION_OFFER:
                                StatCounter.recordEvent(55214);
                                break;
                            case MY_TARGET_NATIVE:
                                StatCounter.recordEvent(55216);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Show events for the non-native path also cover only two platforms.
                        InterstitialPlatform type = interstitialAd.interstitial.platform;
                        switch (type) {
                            case FACEBOOK_INTERSTITIAL:
                                StatCounter.recordEvent(55244);
                                break;
                            case ADMOB_INTERSTITIAL:
                                StatCounter.recordEvent(55245);
                                break;
                        }
                    }
                }

                // Closing records nothing and leaves the ad held; the base destroy drops it once
                // it counts as shown.
                @Override
                public void onAdClosed() {
                }
            };
        }
    }

    @Override
    final void onAdFailed() {
        StatCounter.recordEvent(55211);
    }

    @Override
    final void onLoadFinished() {
        StatCounter.recordEvent(55210);
    }

    @Override
    public final void destroy() {
        super.destroy();
    }
}
