/*
 * Builds native-ad request options for a fixed set of placement ids and returns null for any other
 * id. The four feed branches and the one-tap branch read each value twice: first from a prop-file
 * config singleton, then through that config's adManager with the prop value passed as the
 * default, and the adManager result is what gets used. The three full-screen branches take the
 * same five values ready-made from ResultScreenAdConfig getters. Each branch puts the strategy id
 * and timeout into AdRequestBuilderOptions, and the wait interval, sequential flag and expiry
 * strategy into an AdRequest attached via withAdRequest.
 */
package com.valtaza.ads;

import android.content.Context;
import android.text.TextUtils;

import org.galvalor.common.ConfigUtils;
import org.galvalor.stark.nativeads.AdRequest;
import org.galvalor.stark.nativeads.NativeAdOptions;

public final class AdRequestFactory {

    /**
     * placementId must be non-null, because equals is called on it directly; an id that matches no
     * branch returns null rather than a default set of options.
     */
    public static NativeAdOptions.AdRequestBuilderOptions createNativeAd(Context context, String placementId) {
        NativeAdOptions.AdRequestBuilderOptions options = null;

        long timeoutMills = 0l;
        // First of four feed-top branches. Each reads the same five settings under its own
        // prop-key prefix and its own adManager lookup keys.
        if (placementId.equals("PhoenixC-Main-TopOfFeeds-0001")) {
            FeedsAdConfig config = FeedsAdConfig.getInstance(context.getApplicationContext());

            int timeoutSecond = 20;
            String timeoutKey = "main.pager.result.feeds.top.ad.timeout.second";
            // The prop value, defaulting to 20, becomes adManager's default. A result of 0 or more
            // replaces 20, while a negative result keeps 20: -1 gives 20 * 1000 = 20000 ms, and 0
            // gives 0 ms.
            int firebaseTimeoutSecond = config.getInt(timeoutKey, timeoutSecond);
            // adManager is given config.appContext, the application context stored when the
            // singleton was built, not the caller's context.
            firebaseTimeoutSecond = config.adManager.getInt(config.appContext, "WPHW2fN", firebaseTimeoutSecond);
            if (firebaseTimeoutSecond >= 0) {
                timeoutSecond = firebaseTimeoutSecond;
            }
            // The 1000L literal makes the multiplication long, so a large second count does not
            // overflow int.
            timeoutMills = timeoutSecond * 1000L;

            long bestWaitingMills = 0l;
            config = FeedsAdConfig.getInstance(context.getApplicationContext());
            int bestWaitingSecond = 5;
            String bestWaitingKey = "main.pager.result.feeds.top.ad.best.waiting.second";
            // A negative wait falls back to 5 seconds, e.g. -3 becomes 5 and then 5000 ms; 0 is
            // kept and gives 0 ms.
            bestWaitingSecond = config.getInt(bestWaitingKey, bestWaitingSecond);
            bestWaitingSecond = config.adManager.getInt(config.appContext, "JeJNUj", bestWaitingSecond);
            if (bestWaitingSecond < 0) {
                bestWaitingSecond = 5;
            }
            bestWaitingMills = bestWaitingSecond * 1000L;

            String stringOrNull = null;
            // Calling getInstance with context instead of its application context gives the same
            // object, because getInstance converts the context itself. Only a resetInstance in
            // between would return a different one.
            config = FeedsAdConfig.getInstance(context);
            String keyId = "main.pager.result.feeds.top.ad.str";
            String defaultId = "";
            // ConfigUtils reads the prop value with "" as fallback, and getStringForKeys then
            // receives two lookup keys with that value as its fallback.
            String strategyId = ConfigUtils.getString(config, keyId, defaultId);
            strategyId = config.adManager.getStringForKeys(config.appContext, "JGUCvr3", "Zayw8pg", strategyId);

            int selectedIdIndex = 0;
            config = FeedsAdConfig.getInstance(context);
            String requestTypeKey = "main.pager.result.feeds.top.ad.request.type";
            // selectedIdIndex only serves as adManager's integer fallback. Sequential requesting
            // is on only when the result equals exactly 1, so 0, 2 or -1 all give false.
            selectedIdIndex = config.getInt(requestTypeKey, selectedIdIndex);
            boolean sequentRequest = config.adManager.getInt(config.appContext, "SGNPnyB", selectedIdIndex) == 1 ? true : false;

            config = FeedsAdConfig.getInstance(context);
            String expiredKey = "main.pager.result.feeds.top.ad.source.expired.str";
            // A missing or empty prop value becomes "" here, and that string is then adManager's
            // fallback for the expiry strategy.
            stringOrNull = config.getStringOrDefault(expiredKey, "");
            String expiredByWhichStrategy = config.adManager.getString(config.appContext, "5OSeUG", stringOrNull);

            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            // The timeout reaches the request only through withStrategy on the options. The wait
            // interval, flags and expiry strategy go into the AdRequest. options is reassigned
            // from each with-call, so the returned object is what the method hands back.
            options = new NativeAdOptions.AdRequestBuilderOptions(context, placementId)
                    .withStrategy(strategyId, timeoutMills);
            // Both highestEcpmOffersCombineEnabled and shouldGetHighEcpmAd are set to false in
            // every branch; no config value feeds them.
            requestBuilder.highestEcpmOffersCombineEnabled = false;
            requestBuilder.shouldGetHighEcpmAd = false;
            requestBuilder.bestWaitingIntervalMillis = bestWaitingMills;
            // The builder returned by expiredByWhich receives the remaining fields, and its
            // build() produces the request that is attached.
            AdRequest.AdRequestBuilder expiringBuilder = requestBuilder.expiredByWhich(expiredByWhichStrategy);
            expiringBuilder.sequentSource = sequentRequest;
            AdRequest adRequest = expiringBuilder.build();
            options = options.withAdRequest(adRequest);
        } else if (placementId.equals("PhoenixC-BoostRes-TopOfFeeds-0005")) {
            FeedsAdConfig config = FeedsAdConfig.getInstance(context.getApplicationContext());

            int timeoutSecond = 20;
            String timeoutKey = "boost.result.feeds.top.ad.timeout.second";
            int firebaseTimeoutSecond = config.getInt(timeoutKey, timeoutSecond);
            firebaseTimeoutSecond = config.adManager.getInt(config.appContext, "vagcbD1", firebaseTimeoutSecond);
            if (firebaseTimeoutSecond >= 0) {
                timeoutSecond = firebaseTimeoutSecond;
            }
            timeoutMills = timeoutSecond * 1000L;

            long bestWaitingMills = 0l;
            config = FeedsAdConfig.getInstance(context.getApplicationContext());
            int bestWaitingSecond = 5;
            String bestWaitingKey = "boost.result.feeds.top.ad.best.waiting.second";
            bestWaitingSecond = config.getInt(bestWaitingKey, bestWaitingSecond);
            bestWaitingSecond = config.adManager.getInt(config.appContext, "aRjuiU", bestWaitingSecond);
            if (bestWaitingSecond < 0) {
                bestWaitingSecond = 5;
            }
            bestWaitingMills = bestWaitingSecond * 1000L;

            String stringOrNull = null;
            config = FeedsAdConfig.getInstance(context);
            String keyId = "boost.result.feeds.top.ad.str";
            String defaultId = "";
            String strategyId = ConfigUtils.getString(config, keyId, defaultId);
            strategyId = config.adManager.getStringForKeys(config.appContext, "JaMlOAP", "HGHv7ci", strategyId);

            int selectedIdIndex = 0;
            config = FeedsAdConfig.getInstance(context);
            String requestTypeKey = "boost.result.feeds.top.ad.request.type";
            selectedIdIndex = config.getInt(requestTypeKey, selectedIdIndex);
            boolean sequentRequest = config.adManager.getInt(config.appContext, "WGqKjsq", selectedIdIndex) == 1 ? true : false;

            config = FeedsAdConfig.getInstance(context);
            String expiredKey = "boost.result.feeds.top.ad.source.expired.str";
            stringOrNull = config.getStringOrDefault(expiredKey, "");
            String expiredByWhichStrategy = config.adManager.getString(config.appContext, "jPyiuE", stringOrNull);

            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            options = new NativeAdOptions.AdRequestBuilderOptions(context, placementId).withStrategy(strategyId, timeoutMills);
            requestBuilder.highestEcpmOffersCombineEnabled = false;
            requestBuilder.shouldGetHighEcpmAd = false;
            AdRequest.AdRequestBuilder expiringBuilder = requestBuilder.expiredByWhich(expiredByWhichStrategy);
            expiringBuilder.bestWaitingIntervalMillis = bestWaitingMills;
            expiringBuilder.sequentSource = sequentRequest;
            AdRequest adRequest = expiringBuilder.build();
            options = options.withAdRequest(adRequest);
        } else if (placementId.equals("PhoenixC-CpuRes-TopOfFeeds-0003")) {
            FeedsAdConfig config = FeedsAdConfig.getInstance(context.getApplicationContext());

            int timeoutSecond = 20;
            String timeoutKey = "cpu.cool.result.feeds.top.ad.timeout.second";
            int firebaseTimeoutSecond = config.getInt(timeoutKey, timeoutSecond);
            firebaseTimeoutSecond = config.adManager.getInt(config.appContext, "Na9tK6C", firebaseTimeoutSecond);
            if (firebaseTimeoutSecond >= 0) {
                timeoutSecond = firebaseTimeoutSecond;
            }
            timeoutMills = timeoutSecond * 1000L;

            long bestWaitingMills = 0l;
            config = FeedsAdConfig.getInstance(context.getApplicationContext());
            int bestWaitingSecond = 5;
            String bestWaitingKey = "cpu.cool.result.feeds.top.ad.best.waiting.second";
            bestWaitingSecond = config.getInt(bestWaitingKey, bestWaitingSecond);
            bestWaitingSecond = config.adManager.getInt(config.appContext, "5aoBtGR", bestWaitingSecond);
            if (bestWaitingSecond < 0) {
                bestWaitingSecond = 5;
            }
            bestWaitingMills = bestWaitingSecond * 1000L;

            String stringOrNull = null;
            config = FeedsAdConfig.getInstance(context);
            String keyId = "cpu.cool.result.feeds.top.ad.str";
            String defaultId = "";
            String strategyId = ConfigUtils.getString(config, keyId, defaultId);
            strategyId = config.adManager.getStringForKeys(config.appContext, "HP6VbrX", "FHwYhoR", strategyId);

            int selectedIdIndex = 0;
            config = FeedsAdConfig.getInstance(context);
            String requestTypeKey = "cpu.cool.result.feeds.top.ad.request.type";
            selectedIdIndex = config.getInt(requestTypeKey, selectedIdIndex);
            boolean sequentRequest = config.adManager.getInt(config.appContext, "DHhMiMe", selectedIdIndex) == 1 ? true : false;

            config = FeedsAdConfig.getInstance(context);
            String expiredKey = "cpu.cool.result.feeds.top.ad.source.expired.str";
            stringOrNull = config.getStringOrDefault(expiredKey, "");
            String expiredByWhichStrategy = config.adManager.getString(config.appContext, "U2oHVY", stringOrNull);

            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            options = new NativeAdOptions.AdRequestBuilderOptions(context, placementId).withStrategy(strategyId, timeoutMills);
            requestBuilder.highestEcpmOffersCombineEnabled = false;
            requestBuilder.shouldGetHighEcpmAd = false;
            AdRequest.AdRequestBuilder expiringBuilder = requestBuilder.expiredByWhich(expiredByWhichStrategy);
            expiringBuilder.bestWaitingIntervalMillis = bestWaitingMills;
            expiringBuilder.sequentSource = sequentRequest;
            AdRequest adRequest = expiringBuilder.build();
            options = options.withAdRequest(adRequest);
        } else if (placementId.equals("PhoenixC-CleanRes-TopOfFeeds-0007")) {
            FeedsAdConfig config = FeedsAdConfig.getInstance(context.getApplicationContext());

            int timeoutSecond = 20;
            String timeoutKey = "clean.result.feeds.top.ad.timeout.second";
            int firebaseTimeoutSecond = config.getInt(timeoutKey, timeoutSecond);
            firebaseTimeoutSecond = config.adManager.getInt(config.appContext, "gaNo1Jc", firebaseTimeoutSecond);
            if (firebaseTimeoutSecond >= 0) {
                timeoutSecond = firebaseTimeoutSecond;
            }
            timeoutMills = timeoutSecond * 1000L;

            long bestWaitingMills = 0l;
            config = FeedsAdConfig.getInstance(context.getApplicationContext());
            int bestWaitingSecond = 5;
            String bestWaitingKey = "clean.result.feeds.top.ad.best.waiting.second";
            bestWaitingSecond = config.getInt(bestWaitingKey, bestWaitingSecond);
            bestWaitingSecond = config.adManager.getInt(config.appContext, "oGudD4A", bestWaitingSecond);
            if (bestWaitingSecond < 0) {
                bestWaitingSecond = 5;
            }
            bestWaitingMills = bestWaitingSecond * 1000L;

            String stringOrNull = null;
            config = FeedsAdConfig.getInstance(context);
            String keyId = "clean.result.feeds.top.ad.str";
            String defaultId = "";
            String strategyId = ConfigUtils.getString(config, keyId, defaultId);
            strategyId = config.adManager.getStringForKeys(config.appContext, "Wdkd0r", "aGxkJaX", strategyId);

            int selectedIdIndex = 0;
            config = FeedsAdConfig.getInstance(context);
            String requestTypeKey = "clean.result.feeds.top.ad.request.type";
            selectedIdIndex = config.getInt(requestTypeKey, selectedIdIndex);
            boolean sequentRequest = config.adManager.getInt(config.appContext, "lP8dFI0", selectedIdIndex) == 1 ? true : false;

            config = FeedsAdConfig.getInstance(context);
            String expiredKey = "clean.result.feeds.top.ad.source.expired.str";
            stringOrNull = config.getStringOrDefault(expiredKey, "");
            String expiredByWhichStrategy = config.adManager.getString(config.appContext, "kPBeAF6", stringOrNull);

            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            options = new NativeAdOptions.AdRequestBuilderOptions(context, placementId).withStrategy(strategyId, timeoutMills);
            requestBuilder.highestEcpmOffersCombineEnabled = false;
            requestBuilder.shouldGetHighEcpmAd = false;
            requestBuilder.bestWaitingIntervalMillis = bestWaitingMills;
            AdRequest.AdRequestBuilder expiringBuilder = requestBuilder.expiredByWhich(expiredByWhichStrategy);
            expiringBuilder.sequentSource = sequentRequest;
            AdRequest adRequest = expiringBuilder.build();
            options = options.withAdRequest(adRequest);
        } else if (placementId.equals("PhoenixC-OneTapRes-S-0009")) {
            // Reads from the OneTapAdConfig singleton, which is backed by its own prop file,
            // instead of FeedsAdConfig; the prop keys have no per-placement prefix.
            OneTapAdConfig config = OneTapAdConfig.getInstance(context.getApplicationContext());
            // This timeout is read as a long, and unlike in the feed branches there is no negative
            // check before the multiplication, so 15 gives 15000 ms.
            long timeoutMillsTmp = 20;
            String timeoutMillorKey = "stark.ad_resource.timeout.second";
            timeoutMillsTmp = config.getLong(timeoutMillorKey, timeoutMillsTmp);
            timeoutMillsTmp = config.adManager.getLong(config.appContext, "PG0qsnc", timeoutMillsTmp);
            timeoutMills = timeoutMillsTmp * 1000;

            long bestWaitingMills = 0l;
            config = OneTapAdConfig.getInstance(context.getApplicationContext());
            int bestWaitingSecond = 5;
            String bestWaitingKey = "stark.ad.best.waiting.second";
            // The wait interval follows the same rule as the feed branches: negative results
            // become 5 seconds.
            bestWaitingSecond = config.getInt(bestWaitingKey, bestWaitingSecond);
            bestWaitingSecond = config.adManager.getInt(config.appContext, "LalDn61", bestWaitingSecond);
            if (bestWaitingSecond < 0) {
                bestWaitingSecond = 5;
            }
            bestWaitingMills = bestWaitingSecond * 1000L;

            String stringOrNull = null;
            config = OneTapAdConfig.getInstance(context.getApplicationContext());
            String keyId = "stark_ad_id_strategy";
            String defaultId = "";
            String strategyId = ConfigUtils.getString(config, keyId, defaultId);
            strategyId = config.adManager.getStringForKeys(config.appContext, "VGRhIUH", "4HBxm9L", strategyId);

            int selectedIdIndex = 0;
            config = OneTapAdConfig.getInstance(context);
            String requestTypeKey = "stark.ad.request.type";
            selectedIdIndex = config.getInt(requestTypeKey, selectedIdIndex);
            boolean sequentRequest = config.adManager.getInt(config.appContext, "SHFTf2V", selectedIdIndex) == 1 ? true : false;

            config = OneTapAdConfig.getInstance(context);
            String expiredKey = "stark.ad.expired.strategy";
            // getString may yield null or an empty string; both become "" before being passed as
            // adManager's fallback.
            String expiredByWhichStrategy = config.getString(expiredKey);
            if (TextUtils.isEmpty(expiredByWhichStrategy)) {
                expiredByWhichStrategy = "";
            }
            expiredByWhichStrategy = config.adManager.getString(config.appContext, "pHUolsv", expiredByWhichStrategy);

            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            options = new NativeAdOptions.AdRequestBuilderOptions(context, placementId)
                    .withStrategy(strategyId, timeoutMills);
            requestBuilder.highestEcpmOffersCombineEnabled = false;
            requestBuilder.shouldGetHighEcpmAd = false;
            AdRequest.AdRequestBuilder expiringBuilder = requestBuilder.expiredByWhich(expiredByWhichStrategy);
            expiringBuilder.bestWaitingIntervalMillis = bestWaitingMills;
            expiringBuilder.sequentSource = sequentRequest;
            AdRequest adRequest = expiringBuilder.build();
            options = options.withAdRequest(adRequest);
        } else if (placementId.equals("PhoenixC-BoostRes-FullScreen-0011")) {
            // All five values come from ResultScreenAdConfig getters, and this branch uses their
            // results as returned. sequentRequest arrives as a boolean rather than being compared
            // with 1 here.
            timeoutMills = ResultScreenAdConfig.getInstance(context.getApplicationContext()).getBoostResultAdTimeoutMillis();
            long bestWaitingMills = ResultScreenAdConfig.getInstance(context.getApplicationContext()).getBoostResultAdBestWaitingMillis();
            String strategyId = ResultScreenAdConfig.getInstance(context).getBoostResultScreenAdStr();
            boolean sequentRequest = ResultScreenAdConfig.getInstance(context).isBoostResultAdRequestTypeOne();
            String expiredByWhichStrategy = ResultScreenAdConfig.getInstance(context).getBoostResultAdSourceExpiredStr();

            // The builder is assembled as in the boost feed branch, with the wait interval set
            // after expiredByWhich.
            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            options = new NativeAdOptions.AdRequestBuilderOptions(context, placementId)
                    .withStrategy(strategyId, timeoutMills);
            requestBuilder.highestEcpmOffersCombineEnabled = false;
            requestBuilder.shouldGetHighEcpmAd = false;
            AdRequest.AdRequestBuilder expiringBuilder = requestBuilder.expiredByWhich(expiredByWhichStrategy);
            expiringBuilder.bestWaitingIntervalMillis = bestWaitingMills;
            expiringBuilder.sequentSource = sequentRequest;
            AdRequest adRequest = expiringBuilder.build();
            options = options.withAdRequest(adRequest);
        } else if (placementId.equals("PhoenixC-CpuRes-FullScreen-0010")) {
            timeoutMills = ResultScreenAdConfig.getInstance(context.getApplicationContext()).getCpuCoolResultAdTimeoutMillis();
            long bestWaitingMills = ResultScreenAdConfig.getInstance(context.getApplicationContext()).getCpuCoolResultAdBestWaitingMillis();
            String strategyId = ResultScreenAdConfig.getInstance(context).getCpuCoolResultScreenAdStr();
            boolean sequentRequest = ResultScreenAdConfig.getInstance(context).isCpuCoolResultAdRequestTypeOne();
            String expiredByWhichStrategy = ResultScreenAdConfig.getInstance(context).getCpuCoolResultAdSourceExpiredStr();

            // The builder is assembled as in the cpu.cool feed branch, with the wait interval set
            // on the builder returned by expiredByWhich.
            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            options = new NativeAdOptions.AdRequestBuilderOptions(context, placementId)
                    .withStrategy(strategyId, timeoutMills);
            requestBuilder.highestEcpmOffersCombineEnabled = false;
            requestBuilder.shouldGetHighEcpmAd = false;
            AdRequest.AdRequestBuilder expiringBuilder = requestBuilder.expiredByWhich(expiredByWhichStrategy);
            expiringBuilder.bestWaitingIntervalMillis = bestWaitingMills;
            expiringBuilder.sequentSource = sequentRequest;
            AdRequest adRequest = expiringBuilder.build();
            options = options.withAdRequest(adRequest);
        } else if (placementId.equals("PhoenixC-CleanRes-FullScreen-0012")) {
            timeoutMills = ResultScreenAdConfig.getInstance(context.getApplicationContext()).getCleanResultAdTimeoutMillis();
            long bestWaitingMills = ResultScreenAdConfig.getInstance(context.getApplicationContext()).getCleanResultAdBestWaitingMillis();
            String strategyId = ResultScreenAdConfig.getInstance(context).getCleanResultScreenAdStr();
            boolean sequentRequest = ResultScreenAdConfig.getInstance(context).isCleanResultAdRequestTypeOne();
            String expiredByWhichStrategy = ResultScreenAdConfig.getInstance(context).getCleanResultAdSourceExpiredStr();

            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            options = new NativeAdOptions.AdRequestBuilderOptions(context, placementId).withStrategy(strategyId, timeoutMills);
            requestBuilder.highestEcpmOffersCombineEnabled = false;
            requestBuilder.shouldGetHighEcpmAd = false;
            // As in the clean feed branch, the wait interval is set on the builder before
            // expiredByWhich is called.
            requestBuilder.bestWaitingIntervalMillis = bestWaitingMills;
            AdRequest.AdRequestBuilder expiringBuilder = requestBuilder.expiredByWhich(expiredByWhichStrategy);
            expiringBuilder.sequentSource = sequentRequest;
            AdRequest adRequest = expiringBuilder.build();
            options = options.withAdRequest(adRequest);
        }

        return options;
    }
}
