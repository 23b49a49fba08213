package com.valtaza.ads.interstitial;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvavik.launcher.stats.StatCounter;
import com.valtaza.ads.CleanerOptimizeAdConfig;

import org.galvalor.config.ConfigUtils;
import org.galvalor.stark.interstitial.comb.CombLoadStrategy;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.interstitial.comb.CombinedInterstitialLoader;
import org.galvalor.stark.interstitial.comb.CombinedInterstitialOptions;
import org.galvalor.stark.share.MutiProcessSharedPrefProvider;
import org.galvalor.stark.share.SharedPrefUtils;

/**
 * The ad loader which handles all the jobs about interstitial ad.
 * <p>
 * It holds two independent ad unit, one for back home which named BackHome, the other one for after flash which named AfterFlash.
 * It provides two fetch mode, one is Cache mode, the other one is Normal mode.
 * In Cache mode, BackHome ad can be used in AfterFlash slot as a fallback, vice versa.
 * In Normal mode, two different ad request will be sent out for BackHome ad and AfterFlash ad.
 */
public class InterstitialAdLoader {
    private final boolean debugMode = false;

    private final String logTag = "CleanerOptimizeAdLoader";
    private final String prefName = "cleaner_optimize_ad";
    private final String requestTimeStampKey = "adRequestTimeStamp";

    private final String afterFlashPlacementId = "PhoenixC-AfterFlash-Inter-0013";
    private final String backHomePlacementId = "PhoenixC-BackHome-Inter-0014";

    private static volatile InterstitialAdLoader instance;

    private Context context;

    /*
     * Cache mode related fields.
     */
    private CombinedInterstitial cachedAfterFlashAd;
    private CombinedInterstitial cachedBackHomeAd;

    /*
     * Normal mode related fields.
     */
    private CombinedInterstitialLoader afterFlashAd;
    private CombinedInterstitialLoader backHomeAd;

    /**
     * Told when the shown ad is clicked, displayed and dismissed.
     */
    public Delegate delegate;

    public interface Delegate {
        void onClicked();

        void onDisplayed();

        void onDismissed();
    }

    /**
     * Keeps only the application context, so the singleton never holds on to an Activity.
     */
    private InterstitialAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the one shared loader on the first call under the class lock; later calls ignore the
     * context passed in.
     */
    public static InterstitialAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialAdLoader.class) {
                if (instance == null) {
                    instance = new InterstitialAdLoader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Send out an ad request for AfterFlash ad slot.
     */
    public final void loadAfterFlashAd() {
        // Each gate returns before requestAd, so a skipped call writes no timestamp and does not
        // restart the shared request interval.
        if (!isAfterFlashEnabled()) {
            return; // Because PreFlash was DISABLED!
        }
        if (isAdSlotOccupied(false)) {
            return;
        }
        // "Preloaded" means the loader's request is still in flight, so this stops a second
        // request while one is pending.
        if (isAdPreloaded(false)) {
            return;
        }
        // Both slots share one timestamp, so a recent BackHome request also holds back AfterFlash
        // requests.
        if (!isRequestIntervalPassed()) {
            return;
        }
        // Construct the loader if not exist yet.
        CombinedInterstitialLoader ad;
        // The loader and its options are built once and reused, so later remote config changes to
        // unit ids or timeouts do not reach an existing loader.
        if (afterFlashAd != null) {
            ad = afterFlashAd;
        } else {
            CombinedInterstitialOptions afterFlashAdRequest = createAdRequest(false);
            ad = new CombinedInterstitialLoader(context, afterFlashAdRequest, afterFlashPlacementId);
        }
        afterFlashAd = ad;
        requestAd(afterFlashAd, false);// Send out an AfterFlash ad request.
    }

    /**
     * Send out an ad request for BackHome ad slot.
     */
    public final void loadBackHomeAd() {
        // Mirrors loadAfterFlashAd with backHome set to true and the same shared interval.
        if (!isBackHomeEnabled()) {
            return; // Because PostFlash was DISABLED!
        }
        if (isAdSlotOccupied(true)) {
            return;
        }
        if (isAdPreloaded(true)) {
            return;
        }
        if (!isRequestIntervalPassed()) {
            return;
        }
        // Construct the loader if not exist yet.
        CombinedInterstitialLoader ad;
        if (backHomeAd != null) {
            ad = backHomeAd;
        } else {
            CombinedInterstitialOptions backHomeAdRequest = createAdRequest(true);
            ad = new CombinedInterstitialLoader(context, backHomeAdRequest, backHomePlacementId);
        }
        backHomeAd = ad;
        requestAd(backHomeAd, true); // Send out a BackHome ad request.
    }

    /**
     * @return The loaded ad not expired yet. Return NULL if no ad has been loaded.
     */
    public final CombinedInterstitial getCachedAd() {
        // The AfterFlash cache wins; the BackHome cache is a fallback only in Cache mode. An
        // expired, shown or destroyed ad counts as absent.
        if (hasCachedAfterFlashAd()) {
            return cachedAfterFlashAd;
        } else if (isCacheEnabled() && hasCachedBackHomeAd()) {
            return cachedBackHomeAd;
        }
        return null;
    }

    /**
     * Send out an ad request.
     *
     * @param backHome True: ad request for BackHome ad slot. false: ad request for AfterFlash ad slot.
     */
    private void requestAd(CombinedInterstitialLoader ad, final boolean backHome) {
        // A null loader is a no-op: no stat event and no timestamp.
        if (ad == null) {
            return;
        }

        // User's feature usage statistic event: [56300] Send out a BackHome ad request.
        // User's feature usage statistic event: [56330] Send out an AfterFlash ad request.
        StatCounter.recordEvent(backHome ? 56300 : 56330);

        long currentTimeStamp = System.currentTimeMillis();

        /*
         * To avoid ad requests frequently happened in multi-process environment, it needs to write the current request timestamp into ContentProvider for other processes to read.
         *
         * NOTE: The timestamp should be written before ad request direct because it could be an async request.
         */
        Context context = this.context;
        ContentValues values = new ContentValues();
        values.put(requestTimeStampKey, currentTimeStamp);
        // The key and pref name written here are the ones isRequestIntervalPassed reads back.
        context.getContentResolver()
                .update(Uri.parse("content://" + MutiProcessSharedPrefProvider.getAuthority(context) + "/put/long/" + prefName), values, null, null);

        // Send out an ad request.
        ad.load(new CombinedInterstitialLoader.LoadListener() {
            @Override
            public final void onLoaded(CombinedInterstitial ad) {
                // A callback with a null ad or null source is recorded as the same failure event
                // as onFailed, and the cache is left unchanged.
                if (ad != null && ad.source != null) { // Ad request success: receive ad response.
                    // User's feature usage statistic event: [56301] Receive a BackHome ad response.
                    // User's feature usage statistic event: [56331] Receive an AfterFlash ad response.
                    StatCounter.recordEvent(backHome ? 56301 : 56331);
                    // A newer ad replaces any ad already cached for the same slot.
                    if (backHome) {
                        // Hold the loaded ad as cache for other usage.
                        cachedBackHomeAd = ad;
                    } else {
                        cachedAfterFlashAd = ad;
                    }
                } else { // Ad request fail: all sub-SDK failed.
                    // User's feature usage statistic event: [56302] Receive all sub-SDK fail callback
                    // User's feature usage statistic event: [56332] Receive all sub-SDK fail callback
                    StatCounter.recordEvent(backHome ? 56302 : 56332);
                }
            }

            @Override
            public final void onFailed(String s) {
                // User's feature usage statistic event: [56302] Receive all sub-SDK fail callback
                // User's feature usage statistic event: [56332] Receive all sub-SDK fail callback
                StatCounter.recordEvent(backHome ? 56302 : 56332);
            }
        });
    }

    /**
     * Display an ad from AfterFlash ad slot. If AfterFlash ad slot is empty then choose from BackHome ad slot in Cache mode.
     *
     * @param preferPostFlashAd In this case, if BackHome ad slot is empty then try AfterFlash ad slot in Cache mode.
     */
    public final void showAd(final boolean preferPostFlashAd) {
        CombinedInterstitial ad;
        // True tries BackHome first with AfterFlash as the Cache mode fallback; false uses the
        // getCachedAd order.
        if (preferPostFlashAd) { // BackHome ad as priority.
            if (hasCachedBackHomeAd()) { // BackHome ad should be as priority.
                ad = cachedBackHomeAd;
            } else if (isCacheEnabled() && hasCachedAfterFlashAd()) { // We are in Cache mode, so try AfterFlash ad finally.
                ad = cachedAfterFlashAd;
            } else {
                ad = null;
            }
        } else {
            ad = getCachedAd();
        }

        // With no valid ad nothing is shown and the delegate gets no callbacks.
        if (ad != null) { // Ad is valid, display it.
            final CombinedInterstitial shownAd = ad;
            // Stat ids follow the caller's preferPostFlashAd, not the slot the ad came from. A
            // BackHome ad shown with false records the AfterFlash ids.
            ad.listener = new CombinedInterstitial.InterstitialListener() {
                @Override
                public final void onClicked() {
                    if (shownAd != null && shownAd.source != null) {
                        // User's feature usage statistic event: [56306] Interstitial ad click.
                        // User's feature usage statistic event: [56336] Interstitial ad click.
                        StatCounter.recordEvent(preferPostFlashAd ? 56306 : 56336);
                        switch (shownAd.source.type) {
                            case FACEBOOK_INTERSTITIAL: // User's feature usage statistic event: [56307] Click Facebook interstitial ad.
                                // User's feature usage statistic event: [56337] Click Facebook interstitial ad.
                                StatCounter.recordEvent(preferPostFlashAd ? 56307 : 56337);
                                break;
                            case ADMOB_INTERSTITIAL: // User's feature usage statistic event: [56308] Click AdMob interstitial ad.
                                // User's feature usage statistic event: [56338] Click AdMob interstitial ad.
                                StatCounter.recordEvent(preferPostFlashAd ? 56308 : 56338);
                                break;
                            default:
                                break;
                        }
                    }
                    if (delegate != null) {
                        delegate.onClicked();
                    }
                }

                @Override
                public final void onDisplayed() {
                    if (shownAd != null && shownAd.source != null) {
                        // User's feature usage statistic event: [56303] Interstitial ad impression.
                        // User's feature usage statistic event: [56353] Interstitial ad impression.
                        StatCounter.recordEvent(preferPostFlashAd ? 56303 : 56353);
                        switch (shownAd.source.type) {
                            case FACEBOOK_INTERSTITIAL: // User's feature usage statistic event: [56304] Facebook interstitial ad impression.
                                // User's feature usage statistic event: [56334] Facebook interstitial ad impression.
                                StatCounter.recordEvent(preferPostFlashAd ? 56304 : 56334);
                                break;
                            case ADMOB_INTERSTITIAL: // User's feature usage statistic event: [56305] AdMob interstitial ad impression.
                                // User's feature usage statistic event: [56335] AdMob interstitial ad impression.
                                StatCounter.recordEvent(preferPostFlashAd ? 56305 : 56335);
                                break;
                            default:
                                break;
                        }
                    }
                    if (delegate != null) {
                        delegate.onDisplayed();
                    }
                }

                @Override
                public final void onDismissed() {
                    // User's feature usage statistic event: [56309] Interstitial ad dismiss.
                    // User's feature usage statistic event: [56339] Interstitial ad dismiss.
                    StatCounter.recordEvent(preferPostFlashAd ? 56309 : 56339);
                    if (delegate != null) {
                        delegate.onDismissed();
                    }
                }
            };
            // After showing, the ad counts as shown, so its slot no longer blocks the next load.
            ad.show();
        }
    }

    private CombinedInterstitialOptions createAdRequest(boolean backHome) {
        // Get all remote config values.
        CleanerOptimizeAdConfig remoteConfig = CleanerOptimizeAdConfig.getInstance(context);
        // [Stark Core] The max waiting time for each request, unit: second.
        int bestWaiting = remoteConfig.getInt("cleaner.optimize.interstitial.ad.best.waiting.second", 5);
        // Every setting is read from local config first and then overridden by adManager, with
        // the local value as the default.
        bestWaiting = remoteConfig.adManager.getInt(remoteConfig.appContext, "WatPGn9", bestWaiting);
        // Convert second to millisecond.
        long bestWaitingValue = (bestWaiting >= 0 ? bestWaiting : 5) * 1000L;

        // [Stark Core] The timeout of each sub-SDK ad request, unit: second.
        long timeoutSecond = remoteConfig.getLong("cleaner.optimize.interstitial.ad_source.timeout.second", 20L);
        timeoutSecond = remoteConfig.adManager.getLong(remoteConfig.appContext, "BGx4A6N", timeoutSecond);
        // Convert second to millisecond.
        long timeout = timeoutSecond * 1000L;

        // [Stark Core] Interstitial ad request type: 0, all + priority, 1, single.
        int requestType = remoteConfig.getInt("cleaner.optimize.interstitial.ad.request.type", 0);
        requestType = remoteConfig.adManager.getInt(remoteConfig.appContext, "tahHfCG", requestType);
        boolean isWaterFall = false;
        // Only 1 selects waterfall; 0 and any other value mean all sources at once by priority.
        if (requestType == 1) {
            isWaterFall = true;
        }

        // [Stark Core] Interstitial ad expire strategy.
        String expiredStrategy = remoteConfig.getString("cleaner.optimize.interstitial.ad.expired.strategy");
        // A null local value becomes "" so adManager gets a non-null default.
        if (TextUtils.isEmpty(expiredStrategy)) {
            expiredStrategy = "";
        }
        expiredStrategy = remoteConfig.adManager.getString(remoteConfig.appContext, "JZYVcP", expiredStrategy);

        // [Stark Core] Inits the sub-SDK unit id and its priority.
        String adUnitId;
        // Fetch ad unit id as Cache mode?
        if (isCacheEnabled()) {
            // In Cache mode both slots request the same shared unit id strategy, so an ad from
            // either slot can fill the other.
            adUnitId = ConfigUtils.getString(remoteConfig, "cleaner.optimize.share.interstitial.ad.id.strategy", "");
            adUnitId = remoteConfig.adManager.getString(remoteConfig.appContext, "4aYmq4f", "JPltdZJ", adUnitId);
        } else {
            if (backHome) { // BackHome ad request.
                adUnitId = ConfigUtils.getString(remoteConfig, "cleaner.optimize.post.interstitial.ad.id.strategy", "");
                adUnitId = remoteConfig.adManager.getString(remoteConfig.appContext, "jajfodd", "LHUlI0d", adUnitId);
            } else { // AfterFlash ad request.
                adUnitId = ConfigUtils.getString(remoteConfig, "cleaner.optimize.pre.interstitial.ad.id.strategy", "");
                adUnitId = remoteConfig.adManager.getString(remoteConfig.appContext, "mH5jsmV", "aajJEZy", adUnitId);
            }
        }

        CombinedInterstitialOptions.Builder builder = new CombinedInterstitialOptions.Builder().setStrategy(adUnitId, timeout);
        builder.expiredStrategy = expiredStrategy;
        CombLoadStrategy.Builder strategyBuilder = new CombLoadStrategy.Builder();
        strategyBuilder.bestWaitingTime = bestWaitingValue;
        strategyBuilder.waterfall = isWaterFall;
        builder.loadStrategy = strategyBuilder.build();
        return builder.build();
    }

    /**
     * AfterFlash ad unit configs.
     */
    private boolean isAfterFlashEnabled() {
        int value;

        CleanerOptimizeAdConfig remoteConfig = CleanerOptimizeAdConfig.getInstance(context);
        value = remoteConfig.getInt("cleaner.optimize.pre.interstitial.ad.enable", 0);
        value = remoteConfig.adManager.getInt(remoteConfig.appContext, "SGhi0xN", value);
        // Values outside 0..1 count as disabled; only exactly 1 enables the slot.
        if (value < 0 || value > 1) {
            value = 0;
        }
        return value == 1;
    }

    /**
     * BackHome ad unit configs.
     */
    private boolean isBackHomeEnabled() {
        int value;

        CleanerOptimizeAdConfig remoteConfig = CleanerOptimizeAdConfig.getInstance(context);
        value = remoteConfig.getInt("cleaner.optimize.post.interstitial.ad.enable", 0);
        value = remoteConfig.adManager.getInt(remoteConfig.appContext, "tGlJfn0", value);
        if (value < 0 || value > 1) {
            value = 0;
        }
        return value == 1;
    }

    /**
     * @return FALSE: The ad slot is absolutely available for the ad request.
     */
    private boolean isAdSlotOccupied(boolean backHome) {
        // A slot is occupied when its own cache is valid or, in Cache mode, when either cache is
        // valid.
        if (backHome && hasCachedBackHomeAd()) {
            // Already had a valid cache.
            return true;
        } else if (!backHome && hasCachedAfterFlashAd()) {
            // Already had a valid cache.
            return true;
        } else {
            // In Cache mode, any valid cached ad occupies both slots.
            if (isCacheEnabled()) {
                if (hasCachedAfterFlashAd() || hasCachedBackHomeAd()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * @return FALSE: There is NO ad has been loaded within the requested slot.
     */
    private boolean isAdPreloaded(boolean backHome) {

        boolean isCacheAble = isCacheEnabled();

        // In Cache mode an in-flight request on either slot blocks both; otherwise only a request
        // on the same slot blocks.
        if (isCacheAble) {
            boolean isPreFlashLoaded = isAfterFlashLoaded();
            boolean isPostFlashLoaded = isBackHomeLoaded();
            if (isPreFlashLoaded || isPostFlashLoaded) {
                return true;
            }
        } else {
            boolean isPostFlashLoaded = isBackHomeLoaded();
            boolean isPreFlashLoaded = isAfterFlashLoaded();
            // BackHome ad has been preloaded.
            if (backHome && isPostFlashLoaded) {
                return true;
            }
            // AfterFlash ad has been preloaded.
            if (!backHome && isPreFlashLoaded) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return TRUE: The request interval is ready to load another ad.
     */
    private boolean isRequestIntervalPassed() {
        // Reads the timestamp that requestAd writes through the provider, so requests from other
        // processes count too.
        long lastTimeStamp = SharedPrefUtils.getLong(context, requestTimeStampKey, prefName);
        long currentTimeStamp = System.currentTimeMillis();

        CleanerOptimizeAdConfig remoteConfig = CleanerOptimizeAdConfig.getInstance(context);
        // [Stark Core] The interstitial ad request interval for each time, unit: minute.
        long adIntervalMin = remoteConfig.getLong("cleaner.optimize.interstitial.ad.interval.min", 10L);
        adIntervalMin = remoteConfig.adManager.getLong(remoteConfig.appContext, "5PTT5sA", adIntervalMin);
        // A negative interval falls back to 10 minutes; 0 lets any later millisecond pass.
        if (adIntervalMin < 0) {
            adIntervalMin = 10;
        }

        // The time gap from last ad request to now, unit: millisecond.
        long periodMs = currentTimeStamp - lastTimeStamp;
        // Convert minute to millisecond.
        long adIntervalMs = adIntervalMin * 60 * 1000;
        // A stored timestamp in the future, such as after the clock moved back, counts as passed,
        // so it cannot block requests indefinitely.
        if (currentTimeStamp < lastTimeStamp || periodMs > adIntervalMs) {
            return true;
        }

        return false;
    }

    /**
     * Cache mode: share a pool ad between BackHome and AfterFlash.
     */
    private boolean isCacheEnabled() {
        boolean value;
        // Cache mode is available only when all ad units are ON.
        if (isAfterFlashEnabled() && isBackHomeEnabled()) {
            CleanerOptimizeAdConfig remoteConfig = CleanerOptimizeAdConfig.getInstance(context);
            int cacheValue = remoteConfig.getInt("cleaner.optimize.interstitial.ad.cache.enable", 0);
            cacheValue = remoteConfig.adManager.getInt(remoteConfig.appContext, "CPAvRyC", cacheValue);
            if (cacheValue < 0 || cacheValue > 1) {
                cacheValue = 0;
            }
            value = (cacheValue == 1);
        } else {
            value = false;
        }
        return value;
    }

    private boolean hasCachedAfterFlashAd() {
        // A cached ad is usable only while it is not expired, not shown and not destroyed; showing
        // it once uses it up.
        return cachedAfterFlashAd != null && !cachedAfterFlashAd.isExpired() && !cachedAfterFlashAd.isShown() && !cachedAfterFlashAd.isDestroyed();
    }

    private boolean isAfterFlashLoaded() {
        // Means a request is in progress, not that an ad has arrived.
        return afterFlashAd != null && afterFlashAd.loading;
    }

    private boolean hasCachedBackHomeAd() {
        return cachedBackHomeAd != null && !cachedBackHomeAd.isExpired() && !cachedBackHomeAd.isShown() && !cachedBackHomeAd.isDestroyed();
    }

    private boolean isBackHomeLoaded() {
        return backHomeAd != null && backHomeAd.loading;
    }

}
