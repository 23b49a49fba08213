/*
 * Implements the cache module's service on the host app's libraries, using the Context given at
 * construction. Helpers (process scanner, event reporter, settings store) are built on first use
 * and kept in fields. Other methods write visit and clean times to preferences, read remote config
 * with local defaults, and route a finished clean to its result screen. preloadAds and
 * showInterstitialThenResult branch on the same remote screen-type strategy, so preloading fetches
 * the full-screen and feed ads that the display path later checks for.
 */
package com.selritec.cache.support;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.apus.analytics.report.EventReporter;
import com.lanvavik.common.text.TextFileReader;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.plus.process.DelayedProcessKiller;
import com.cloud.remote.config.RemoteConfig;
import com.sellelia.aar.applock.activity.AppLockPasswordInitActivity;
import com.miterix.clean.cpu.ui.AppLockerGuideActivity;
import com.miterix.clean.cpu.ui.NotificationHelper;
import com.miterix.clean.cpu.ui.SmartLockerGuideActivity;
import com.miterix.clean.ui.BoostLauncher;
import com.selritec.cache.R;
import com.selritec.cache.api.CleanServiceHolder;
import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.valtaza.ads.ResultScreenAdConfig;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.loader.CleanFeedNativeAdLoader;
import com.valtaza.ads.loader.CleanFullScreenInterstitialLoader;
import com.evlavio.global.utils.DefaultPrefs;
import com.evlavio.global.utils.ListFileUtils;

import java.util.List;

import org.interlaken.common.file.FileDirUtils;
import org.galvalor.sdk.router.ActivityRouter;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;

public final class CleanServiceImpl implements CleanServiceHolder.CleanService {
    /**
     * Built on the first getProcessScanner call and reused afterwards.
     */
    CleanServiceHolder.ProcessScanner processScanner = null;
    EventReporter eventReporter = null;
    Context context = null;
    CleanSettings settingsStore = null;

    public CleanServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public final String getModuleId() {
        return "540";
    }

    @Override
    public final CleanServiceHolder.ProcessScanner getProcessScanner() {
        if (processScanner == null) {
            processScanner = new ProcessCacheScanner(context);
        }
        return processScanner;
    }

    @Override
    public final void trackPageVisit(Object page, boolean visiting) {
        page.getClass().getSimpleName();
        // 防杀过滤
        DelayedProcessKiller.register(page.getClass().hashCode());

        // 记录最后访问垃圾清理页面的时间
        if (visiting) {
            DefaultPrefs.putLong(context, "sp_key_last_visit_time", System.currentTimeMillis());
        }

        // 记录最后清理时间
        if (page instanceof RubbishScanningActivity) {
            DefaultPrefs.putLong(context, "sp_key_last_junk_clean", System.currentTimeMillis());
        }
    }

    @Override
    public final void reportPageView(Object page) {
        page.getClass().getSimpleName();
        // 防杀过滤
        DelayedProcessKiller.unregister(page.getClass().hashCode(), context.getPackageName());
    }

    @Override
    public final List<String> getScanIgnoreList() {
        List<String> rs = null;
        try {
            rs = ListFileUtils.readLines(FileDirUtils.getDataFile(context, "scan_ignore.dat"));
        } catch (Exception ignored) {
        }
        return rs;
    }

    @Override
    public final void reportEvent(String name) {
        // The reporter is created on the first event and reused for later ones.
        if (eventReporter == null) {
            eventReporter = new EventReporter(context);
        }
        eventReporter.report(name);
    }

    @Override
    public final void openCleanScreen(Context context) {
        BoostLauncher.startBoostMain(context, -1);
    }

    @Override
    public final void showCleanResult(long junkSize) {
        RubbishCleanResultActivity.startResultPage(context, junkSize);
    }

    @Override
    public final long getAvailableStorage() {
        // The value returned is the loading-page display time from ResultScreenAdConfig.
        return ResultScreenAdConfig.getInstance(context).getLoadingPageDisplayMillis();
    }

    @Override
    public final void showInterstitialThenResult(Context context, final long junkSize) {
        CombinedInterstitial combinedInterstitial;
        boolean showAd = false;
        boolean load = true;

        // A cached interstitial takes priority: the result page opens first, the cached ad is
        // shown over it, and another back-home ad is loaded. The strategy branches and the
        // transition below are skipped in this case.
        if (InterstitialAdLoader.getInstance(context).getCachedAd() != null) {
            delegateCleanResult(junkSize);
            InterstitialAdLoader.getInstance(context).showAd(false);
            InterstitialAdLoader.getInstance(context).loadBackHomeAd();
        } else {
            // Order of choice: strategy 0 opens the normal result page. Otherwise a valid
            // full-screen ad wins. Otherwise strategy 2 with a ready feed ad opens the result
            // page. Anything else goes to a locker guide screen.
            int screenType = ResultScreenAdConfig.getInstance(this.context).getScreenTypeStrategy();
            if (screenType == 0) {
                // 展示常规清理结果页.
                delegateCleanResult(junkSize);
                showAd = true;
            } else if ((combinedInterstitial = CleanFullScreenInterstitialLoader.getInstance(this.context).getValidAd()) != null) {
                // 展示插全屏广告.
                if (combinedInterstitial == null) {
                    showAd = true;
                } else if (combinedInterstitial.adType == 1) {
                    Intent intent = new Intent(this.context, RubbishCleanResultScreenActivity.class);
                    context.startActivity(intent);
                    showAd = true;
                } else {
                    // Other ad types are shown directly. The ad's own listener is wrapped so its
                    // callbacks still run, and on close the interstitial loader's showAd(true) is
                    // called after it. showAd stays false on this path, so no transition is
                    // applied.
                    CombinedInterstitial.InterstitialListener outerListener = combinedInterstitial.listener;
                    combinedInterstitial.listener = new CombinedInterstitial.InterstitialListener() {
                        @Override
                        public final void onAdShown() {
                            if (outerListener != null) {
                                outerListener.onAdShown();
                            }
                        }

                        @Override
                        public final void onAdClicked() {
                            if (outerListener != null) {
                                outerListener.onAdClicked();
                            }
                        }

                        @Override
                        public final void onAdClosed() {
                            if (outerListener != null) {
                                outerListener.onAdClosed();
                            }
                            InterstitialAdLoader.getInstance(CleanServiceImpl.this.context).showAd(true);
                        }
                    };
                    combinedInterstitial.show();
                }
            } else {
                if (screenType == 2
                    && CleanFeedNativeAdLoader.getInstance(this.context).getValidAd() != null) {// Feed页开关选项生效且Feed页广告已经加载好
                    // 展示常规清理结果页.
                    delegateCleanResult(junkSize);
                    showAd = true;
                } else {
                    // 0: 不显示引导, 1: 智能锁屏引导, 2: 应用锁引导
                    int comeAppLocker = 2;
                    // Password set with the router enabled gives 0: no guide and no back-home
                    // load. Password set with the router disabled gives 1. With no password, a
                    // disabled router gives 1 about half the time and 2 otherwise, and an enabled
                    // router always gives 2.
                    boolean enabledActivityRouter = ActivityRouter.getInstance(this.context).isEnabled();
                    boolean pswdSet = AppLockPasswordInitActivity.isPasswordSet(this.context);
                    if (enabledActivityRouter && pswdSet) {
                        comeAppLocker = 0;
                    } else if (!enabledActivityRouter && pswdSet) {
                        comeAppLocker = 1;
                    } else if ((!enabledActivityRouter || pswdSet) && Math.random() > 0.5) {
                        comeAppLocker = 1;
                    }
                    switch (comeAppLocker) {
                        case 1:
                            Intent intent2 = new Intent(this.context, SmartLockerGuideActivity.class);
                            intent2.putExtra("title", context.getString(R.string.junk_files));
                            context.startActivity(intent2);
                            break;
                        case 2:
                            Intent intent1 = new Intent(this.context, AppLockerGuideActivity.class);
                            intent1.putExtra("title", context.getString(R.string.junk_files));
                            context.startActivity(intent1);
                            break;
                    }
                    if (comeAppLocker == 0) {
                        load = false;
                    }
                    showAd = true;
                }
            }
            // load is false only when no guide was chosen, so every other path in this branch
            // loads the back-home ad.
            if (load) {
                InterstitialAdLoader.getInstance(this.context).loadBackHomeAd();
            }
            // Runs right after the launch so the new screen uses these enter and exit animations,
            // and only when the caller's Context is an Activity.
            if (context != null && (context instanceof Activity) && showAd) {
                ((Activity) context).overridePendingTransition(R.anim.grow_from_bottom_short, R.anim.window_fade_out);
            }
        }
    }

    /**
     * Goes through the holder rather than this instance, so setService must have been called, and
     * whichever service was installed handles showCleanResult.
     */
    private static void delegateCleanResult(long junkSize) {
        CleanServiceHolder.getService().showCleanResult(junkSize);
    }

    @Override
    public final void preloadAds() {
        InterstitialAdLoader.getInstance(context).loadAfterFlashAd();
        int screenType = ResultScreenAdConfig.getInstance(context).getScreenTypeStrategy();
        if (screenType == 2) { // 加载feed或者全屏广告
            CleanFullScreenInterstitialLoader.getInstance(context).load();
            CleanFeedNativeAdLoader.getInstance(context).load();
        } else if (screenType == 1) {
            CleanFullScreenInterstitialLoader.getInstance(context).load();
        } else if (screenType == 0) {
            CleanFeedNativeAdLoader.getInstance(context).load();
        }
    }

    @Override
    public final long getPkgCacheExpireMillis() {
        // Default is three days: 3 × 24 × 3600 = 259,200, times 1000L gives 259,200,000 ms as a
        // long.
        return RemoteConfig.getLong(context, "rubbish", "pkg_cache_expire", 3 * 24 * 3600 * 1000L);
    }

    @Override
    public final int getFileIndexMaxLevel() {
        return RemoteConfig.getInt(context, "rubbish", "file_index_max_level", 4);
    }

    @Override
    public final CleanServiceHolder.KeyValueStore getSettingsStore() {
        // Created once and reused, so every caller shares the same settings store.
        if (settingsStore == null) {
            settingsStore = new CleanSettings();
        }
        return settingsStore;
    }

    @Override
    public final String getPathApiUrl() {
        String rs = null;
        String apiHost = pickCleanHost();
        if (!TextUtils.isEmpty(apiHost)) {
            String path = RemoteConfig.getString(context, "rubbish", "cclean.pathapi", "");
            if (!TextUtils.isEmpty(path)) {
                rs = "http://" + apiHost + "/" + path;
            }
        }
        return rs;
    }

    @Override
    public final String getUploadApiUrl() {
        String rs = null;
        String apiHost = pickCleanHost();
        if (!TextUtils.isEmpty(apiHost)) {
            String path = RemoteConfig.getString(context, "rubbish", "cclean.uploadapi", "");
            if (!TextUtils.isEmpty(path)) {
                rs = "http://" + apiHost + "/" + path;
            }
        }
        return rs;
    }

    /**
     * Picks one of count hosts by the elapsed-realtime clock modulo count, spreading calls over
     * keys cclean.host0 to cclean.host(count-1). For count 3 and a clock of 10,000 ms, 10,000 % 3
     * = 1 selects cclean.host1. A missing or non-positive count gives null and a missing host key
     * gives an empty string, and either makes the URL getters return null.
     */
    private String pickCleanHost() {
        String apiHost = null;
        int count = RemoteConfig.getInt(context, "rubbish", "cclean.host.cnt", -1);
        if (count > 0) {
            long pick = SystemClock.elapsedRealtime() % count;
            apiHost = RemoteConfig.getString(context, "rubbish", "cclean.host" + pick, "");
        }
        return apiHost;
    }

    @Override
    public final long getCleanCooldownMillis() {
        // Defaults to five minutes: 5 × 60 × 1000 = 300,000 ms.
        return RemoteConfig.getLong(context, "rubbish", "rubbish_clean_cd", 5 * 60 * 1000L);
    }

    @Override
    public final void cancelCleanNotification() {
        // cancel notification
        if (context != null) {
            NotificationManager nm = NotificationHelper.getNotificationManager(context);
            if (nm != null) {
                nm.cancel(1002); //取消垃圾通知栏
            }
        }
    }

    @Override
    public final void setLauncherState(int state) {
        // Adds one to the event counter whose id is the given state.
        StatCounter.addEventCount(state, 1);
    }

    @Override
    public final String readConfigFile(String file) {
        String tx = null;
        try {
            tx = TextFileReader.readText(FileDirUtils.getDataFile(context, file));
        } catch (Exception ignored) {
        }
        return tx;
    }

}
