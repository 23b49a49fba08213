/*
 * Loads a combined interstitial for one fixed placement id, where the ad is backed either by a
 * native ad or by a plain interstitial. It records StatCounter events for load start, finish and
 * failure, and for each shown or clicked ad. createAdConfig builds the load settings from
 * ResultScreenAdConfig, and onAdLoaded attaches a listener to the interstitialAd field inherited
 * from AbstractInterstitialAdLoader. When an ad is shown, it is removed from the shared
 * InterstitialCache under the same placement id. One lazily created instance serves all callers.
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
 * 广告入口
 * 广告：{全屏广告 0010} {PhoenixC-CpuRes-FullScreen-0010}
 */
public class FullScreenLoader extends AbstractInterstitialAdLoader {

    private static volatile FullScreenLoader instance;

    /**
     * Only the first call creates the instance, so a context passed on a later call is ignored.
     */
    public static FullScreenLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (FullScreenLoader.class) {
                if (instance == null) {
                    instance = new FullScreenLoader(context);
                }
            }
        }

        return instance;
    }

    private FullScreenLoader(Context context) {
        super(context);
    }

    @Override
    protected final String getPlacementId() {
        // onAdShown removes the shown ad from InterstitialCache under this same literal, so the
        // two strings must be changed together.
        return "PhoenixC-CpuRes-FullScreen-0010";
    }

    @Override
    final void onLoadStart() {
        StatCounter.recordEvent(55201);
    }

    @Override
    final void onLoadFinished() {
        StatCounter.recordEvent(55202);
    }

    @Override
    final void onAdFailed() {
        StatCounter.recordEvent(55203);
    }

    @Override
    final void onAdLoaded() {
        // Nothing is attached when no ad is held. Otherwise the new listener replaces whatever
        // listener the ad had before.
        if (null != interstitialAd) {
            interstitialAd.listener = new CombinedInterstitial.InterstitialListener() {
                @Override
                public void onAdClicked() {
                    // With adType 1, the platform is read from the wrapped nativeAd, and any other
                    // adType reads interstitial.platform instead. For example, a click on a
                    // non-native ad whose platform is ADMOB_INTERSTITIAL records 55243.
                    if (interstitialAd.adType == 1) {
                        AdPlatform adPlatform = interstitialAd.nativeAd.getPlatform();
                        switch (adPlatform) {
                            case FACEBOOK_NATIVE:
                                StatCounter.recordEvent(55225);
                                break;
                            case ADMOB_NATIVE:
                                StatCounter.recordEvent(55226);
                                break;
                            case APP_LOVIN_NATIVE:
                                StatCounter.recordEvent(55228);
                                break;
                            case UNION_OFFER:
                                StatCounter.recordEvent(55227);
                                break;
                            case MY_TARGET_NATIVE:
                                StatCounter.recordEvent(55229);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Only the two listed interstitial platforms record a click. Any other
                        // platform records nothing.
                        InterstitialPlatform interstitialPlatform = interstitialAd.interstitial.platform;
                        switch (interstitialPlatform) {
                            case FACEBOOK_INTERSTITIAL:
                                StatCounter.recordEvent(55242);
                                break;
                            case ADMOB_INTERSTITIAL:
                                StatCounter.recordEvent(55243);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onAdShown() {
                    // The cache removal runs before the platform switch, so a shown ad leaves the
                    // cache even when its platform matches no case below.
                    InterstitialCache.get().remove("PhoenixC-CpuRes-FullScreen-0010", interstitialAd);
                    // For example, a native-backed ad on APP_LOVIN_NATIVE records 55207 when it is
                    // shown, and a FACEBOOK_INTERSTITIAL ad records 55240.
                    if (interstitialAd.adType == 1) {
                        AdPlatform adPlatform = interstitialAd.nativeAd.getPlatform();
                        switch (adPlatform) {
                            case FACEBOOK_NATIVE:
                                StatCounter.recordEvent(55204);
                                break;
                            case ADMOB_NATIVE:
                                StatCounter.recordEvent(55205);
                                break;
                            case APP_LOVIN_NATIVE:
                                StatCounter.recordEvent(55207);
                                break;
                            case UNION_OFFER:
                                StatCounter.recordEvent(55206);
                                break;
                            case MY_TARGET_NATIVE:
                                StatCounter.recordEvent(53208);
                                break;
                            default:
                                break;
                        }
                    } else {
                        InterstitialPlatform interstitialPlatform = interstitialAd.interstitial.platform;
                        switch (interstitialPlatform) {
                            case FACEBOOK_INTERSTITIAL:
                                StatCounter.recordEvent(55240);
                                break;
                            case ADMOB_INTERSTITIAL:
                                StatCounter.recordEvent(55241);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onAdClosed() {

                }
            };
        }
    }

    @Override
    public final void destroy() {
        // Adds nothing to the base clean-up, and the static instance stays set afterwards.
        super.destroy();
    }

    @Override
    final CombinedInterstitialConfig createAdConfig() {
        // All five values are read again from ResultScreenAdConfig on every call, so each config
        // that is built uses whatever the getters return at that moment.
        long timeout = ResultScreenAdConfig.getInstance(context).getCpuCoolResultAdTimeoutMillis();
        long showTime = ResultScreenAdConfig.getInstance(context).getCpuCoolResultAdBestWaitingMillis();
        String adStr = ResultScreenAdConfig.getInstance(context).getCpuCoolResultScreenAdStr();
        boolean isRequestTypeOne = ResultScreenAdConfig.getInstance(context).isCpuCoolResultAdRequestTypeOne();
        String expiredStr = ResultScreenAdConfig.getInstance(context).getCpuCoolResultAdSourceExpiredStr();
        // The timeout goes with the strategy string. Wait time, request type and expiry go through
        // the strategy.
        CombinedInterstitialConfig.Builder configBuilder = new CombinedInterstitialConfig.Builder().setAdSource(adStr, timeout);
        LoadStrategy.Builder optionsBuilder = new LoadStrategy.Builder();
        optionsBuilder.bestWaitingMillis = showTime;
        optionsBuilder.requestTypeOne = isRequestTypeOne;
        // expiredSources takes the raw string from the config as it is, with no parsing done here.
        optionsBuilder.expiredSources = expiredStr;
        // The strategy must be set before configBuilder.buildConfig(), or the config is built without it.
        configBuilder.strategy = optionsBuilder.buildStrategy();
        // A new config object is returned on each call, and nothing is cached in this class.
        return configBuilder.buildConfig();
    }
}
