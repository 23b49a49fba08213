/*
 * Provides one process-wide config object backed by cleaner_optimize_ad.prop. It exposes the
 * application context and a new RemoteConfigReader as public fields for callers that read values
 * through it. getInstance creates it lazily with double-checked locking on a volatile field, and
 * resetInstance swaps in a fresh object under the same class lock. The private final strings hold
 * prop keys and lookup keys as constants, next to an enabled flag fixed at false.
 */
package com.valtaza.ads;

import android.content.Context;

import org.interlaken.common.prop.PropFileConfig;
import org.galvalor.remote.config.RemoteConfigReader;

public class CleanerOptimizeAdConfig extends PropFileConfig {

    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully built object once the
     * field is non-null.
     */
    private static volatile CleanerOptimizeAdConfig instance = null;
    private final boolean enabled = false;
    private final String tag = "CleanerOptimizeAd";
    private final String preInterstitialAdEnableKey = "cleaner.optimize.pre.interstitial.ad.enable";
    private final String postInterstitialAdEnableKey = "cleaner.optimize.post.interstitial.ad.enable";
    private final String interstitialAdCacheEnableKey = "cleaner.optimize.interstitial.ad.cache.enable";
    private final String interstitialAdIntervalMinKey = "cleaner.optimize.interstitial.ad.interval.min";
    private final String preInterstitialAdIdStrategyKey = "cleaner.optimize.pre.interstitial.ad.id.strategy";
    private final String postInterstitialAdIdStrategyKey = "cleaner.optimize.post.interstitial.ad.id.strategy";
    private final String shareInterstitialAdIdStrategyKey = "cleaner.optimize.share.interstitial.ad.id.strategy";
    private final String adSourceTimeoutKey = "cleaner.optimize.interstitial.ad_source.timeout.second";
    private final String adBestWaitingKey = "cleaner.optimize.interstitial.ad.best.waiting.second";
    private final String adRequestTypeKey = "cleaner.optimize.interstitial.ad.request.type";
    private final String adExpiredStrategyKey = "cleaner.optimize.interstitial.ad.expired.strategy";
    private final String lookupKeyOne = "SGhi0xN";
    private final String lookupKeyTwo = "tGlJfn0";
    private final String lookupKeyThree = "CPAvRyC";
    private final String lookupKeyFour = "5PTT5sA";
    private final String lookupKeyFive = "mH5jsmV";
    private final String lookupKeySix = "jajfodd";
    private final String lookupKeySeven = "4aYmq4f";
    private final String lookupKeyEight = "WatPGn9";
    private final String lookupKeyNine = "BGx4A6N";
    private final String lookupKeyTen = "tahHfCG";
    private final String lookupKeyEleven = "JZYVcP";
    private final String lookupKeyTwelve = "aajJEZy";
    private final String lookupKeyThirteen = "LHUlI0d";
    private final String lookupKeyFourteen = "JPltdZJ";
    public Context appContext;
    public RemoteConfigReader adManager;

    /**
     * Private, so instances come only from getInstance or resetInstance. Both already pass the
     * application context, and appContext is taken from it again.
     */
    private CleanerOptimizeAdConfig(Context context) {
        super(context, "cleaner_optimize_ad.prop");

        context.getApplicationContext();
        this.appContext = context.getApplicationContext();
        adManager = new RemoteConfigReader();
    }

    /**
     * The first caller's context decides the instance, and later calls ignore their argument until
     * resetInstance runs. The context must be non-null on that first call, because
     * getApplicationContext is called on it.
     */
    public static CleanerOptimizeAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanerOptimizeAdConfig.class) {
                if (instance == null) {
                    instance = new CleanerOptimizeAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the instance when cleaner_optimize_ad.prop is updated; references obtained earlier
     * keep the previous one.
     */
    public static void resetInstance(Context context) {
        synchronized (CleanerOptimizeAdConfig.class) {
            instance = new CleanerOptimizeAdConfig(context.getApplicationContext());
        }
    }
}
