/*
 * Runs the memory boost screen: it scans running processes, lets the user exclude items, kills the
 * rest and then swaps the gauge for a feed of result cards. ProcessClearer scans asynchronously
 * into onProcessesScanned, ProcessFilterTask filters the result in the background and hands it to
 * onResult, and updateProcessList plus updateBoostState turn the shared runningProcesses list and
 * the selectedCount/selectedMemory totals into one of three UI states. The boost button either
 * asks for accessibility access or calls startBoost, which runs runBoostAnimation; when the
 * BoostWindow is dismissed, updateBoostState(SOURCE_BOOST) leads to showResult and addResultCards.
 * onCreate also preloads several ad modules and one-time guides, and onBackPressed may show an
 * exit or surprise ad. Click handlers share a 400 ms clickLocked debounce driven by the handler.
 */
package com.miterix.clean.ui;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.SessionState;
import atlas.moses.view.AtlasInfoFlow;

import com.apus.stats.core.EventReporter;
import com.apus.taskmanager.processclear.ProcessClearer;
import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.common.async.TaskExecutors;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.plus.process.DelayedProcessKiller;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.animation.AnimationListenerAdapter;
import com.lanvavik.tools.booster.animation.AnimationHelper;
import com.lanvavik.tools.booster.cache.FacebookOpener;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.lanvavik.tools.booster.card.ImpressionScrollListener;
import com.lanvavik.tools.booster.card.NativeAdItems;
import com.lanvavik.tools.booster.card.ChargingCardFactory;
import com.lanvavik.tools.booster.card.feed.TipCardFactory;
import com.lanvavik.tools.booster.card.feed.factory.AuthorizationCardFactory;
import com.lanvavik.tools.booster.card.model.AdLargeCard;
import com.lanvavik.tools.booster.card.feed.model.AuthorizationCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.feed.model.FeatureCard;
import com.lanvavik.tools.booster.card.model.ProgressCard;
import com.lanvavik.tools.booster.card.feed.model.PromotionCard;
import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.lanvavik.tools.booster.card.feed.model.TipCard;
import com.lanvavik.tools.booster.menu.MenuActionListener;
import com.lanvavik.tools.booster.menu.MenuPopup;
import com.sellelia.aar.applock.activity.AppLockPasswordActivity;
import com.sellelia.aar.applock.guide.AppLockGuideDialog;
import com.bellara.easybundle.EasyBundle;
import com.freeswipe.shuffle.DotDrawable;
import com.freeswipe.shuffle.RandomFbAdsActivity;
import com.freeswipe.shuffle.ShuffleAdCache;
import com.freeswipe.shuffle.ShuffleAdLoader;
import com.freeswipe.shuffle.ShuffleConfig;
import com.freeswipe.shuffle.ShuffleController;
import com.freeswipe.shuffle.ads.ShuffleCallbacks;
import com.freeswipe.shuffle.util.DipPixelUtil;
import com.freeswipe.shuffle.widget.ShuffleView;
import com.module.app.exit.clean.ExitCleanHelper;
import com.module.app.exit.clean.ExitCleanHelper$1;
import com.module.app.exit.clean.ExitCleanHelper$2;
import com.module.app.exit.clean.ad.ExitAdConfig;
import com.module.app.exit.clean.ad.ExitAdManager;
import com.module.app.exit.clean.data.ExitCleanPrefs;
import com.module.app.exit.clean.data.ProtectionTime;
import com.miterix.clean.BoostViewInitializer;
import com.miterix.clean.R;
import com.miterix.clean.app.AppConfig;
import com.miterix.clean.cpu.ui.CpuTempDetectorActivity;
import com.miterix.clean.cpu.ui.ProcessTaskFactory;
import com.miterix.clean.dialog.PromoDialog;
import com.miterix.clean.dialog.BoostGuideDialog;
import com.miterix.clean.dialog.TipsDialog;
import com.miterix.clean.feedback.FeedbackActivity;
import com.miterix.clean.monitor.AccessibilityUris;
import com.miterix.clean.monitor.AccessibilityUtils;
import com.miterix.clean.monitor.CommandQuery;
import com.miterix.clean.result.EventOffsetReporter;
import com.miterix.clean.result.FlowConfig;
import com.miterix.clean.result.ResultListAdapter;
import com.miterix.clean.service.CoreService;
import com.miterix.clean.smartlock.SmartLockGuideActivity;
import com.miterix.clean.snsshare.SnsShareDialogActivity;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.miterix.clean.taskmanager.OptimizerHelper;
import com.miterix.clean.whitelist.ProcessFilterTask;
import com.miterix.clean.whitelist.UserWhiteListActivity;
import com.miterix.clean.widget.BoostView;
import com.miterix.clean.widget.HorizontalListView;
import com.miterix.clean.widget.WhiteListIconView;
import com.cloud.remote.config.RemoteConfig;
import com.selritec.cache.result.ScanResultHolder;
import com.selritec.cache.scanner.base.CleanTimeChecker;
import com.selritec.cache.scanner.base.RubbishCleanProgressActivity;
import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.selritec.util.app.AppLabelUtils;
import com.valtaza.ads.ResultScreenAdConfig;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.loader.BoostFeedNativeAdLoader;
import com.valtaza.ads.loader.BoostFullScreenInterstitialLoader;
import com.valtaza.ads.loader.MainTopFeedLoader;
import com.sword.taskmanager.memory.MemoryStats;
import com.thermal.cpu.core.CpuTempMonitor;
import com.thermal.cpu.core.CpuTempMonitors;
import com.evlavio.global.utils.BoostCooldown;
import com.evlavio.global.utils.DefaultPrefs;
import com.evlavio.global.utils.ProbabilityUtils;
import org.enceladus.appexit.permission.UsageAccessChecker;
import org.enceladus.back.surprise.module.SurpriseAdLoader;
import org.enceladus.back.surprise.module.SurpriseAdManager;
import org.enceladus.back.surprise.module.SurpriseConfig;
import org.enceladus.back.surprise.module.SurprisePrefs;
import org.guru.tracker.PlayTracker;
import org.guru.tracker.PlayVersionTracker;
import org.galvalor.config.ConfigUtils;
import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.activity.TransparentGuideActivity;
import org.galvalor.sdk.batterylocker.settings.GuideNotifier;
import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.galvalor.sdk.config.ConfigStore;
import org.galvalor.sdk.router.ActivityRouter;
import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.sdk.utils.NetworkUtils;
import org.galvalor.sdk.utils.Prefs;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.interstitial.comb.InterstitialOptions;
import org.galvalor.stark.interstitial.comb.InterstitialRequest;
import org.galvalor.stark.interstitial.comb.NativeInterstitialOptions;
import org.galvalor.stark.interstitial.comb.lifecycle.AdLifecycleListener;
import org.galvalor.stark.interstitial.comb.lifecycle.AdLifecycleRegistry;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeErrorCode;
import org.galvalor.stark.nativeads.listener.NativeAdLoadListener;
import org.uma.model.ContentInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 内存Boost主界面
 */
public class BoostMainActivity extends ProcessBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MenuActionListener, ProcessFilterTask.ResultCallback,
        BoostView.Callback {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, which still fits in an int. The
     * boost click compares the time since the user last skipped the accessibility prompt against
     * it, so the prompt returns at most once per day.
     */
    private static final long AUTH_INTERVAL = 24 * 60 * 60 * 1000;
    /**
     * 扫描进程完成
     */
    private final static int SOURCE_SCAN = 0;
    /**
     * 加速完成
     */
    private final static int SOURCE_BOOST = 1;
    /**
     * 点击列表项加入或移除屏蔽
     */
    private final static int SOURCE_WHITE_LIST = 2;
    /**
     * 从屏蔽列表界面返回，基于屏蔽列表修改（解除屏蔽）
     */
    private final static int SOURCE_WHITE_LIST_EDIT = 3;
    /**
     * Label sent to PlayVersionTracker.report on every onStart.
     */
    private static final String PLAYVERSION = "l";
    /**
     * Handler message codes. MSG_UNLOCK_CLICK ends the click debounce, MSG_BOOST runs startBoost
     * after an automatic-boost delay, and MSG_SHOW_BOOST_GUIDE opens the auto-boost guide.
     * onDestroy removes all three so none fires after teardown.
     */
    private static final int MSG_UNLOCK_CLICK = 0;
    private static final int MSG_SHOW_BOOST_GUIDE = 1;
    private static final int MSG_BOOST = 2;
    // 进程状态
    private static final int STATE_SCANNED = 101;
    private static final int STATE_WHITELISTED = 103;

    /**
     * True when the launching intent has a positive "extra_from". This lets updateProcessList fill
     * the list even while BoostCooldown says the last boost was too recent.
     */
    private boolean ignoreCooldown = false;
    /**
     * Full unfiltered scan result. onActivityResult searches it to bring back packages the user
     * removed from the whitelist that are no longer in runningProcesses.
     */
    private List<ProcessRunningInfo> cachedProcesses = new ArrayList<ProcessRunningInfo>(); // 运行的进程
    /**
     * The list the adapter displays and the list handed to CleanThread during a boost. Each single
     * call is synchronized. Several methods replace its contents in place rather than reassigning
     * it, because the adapter holds this same instance.
     */
    private List<ProcessRunningInfo> runningProcesses = Collections
            .synchronizedList(new ArrayList<ProcessRunningInfo>());
    //UI
    private HorizontalListView listView;
    private TextView tipsText;
    private View whiteListButton;
    /**
     * Overlay image that carries a copy of a tapped item's icon toward the whitelist button during
     * the exclusion animation.
     */
    ImageView floatIcon;
    /**
     * Copy of the tapped icon now shown in floatIcon. The next tap recycles the previous copy, and
     * onDestroy recycles the last one.
     */
    private Bitmap iconBitmap;
    private TextView boostButton;
    //Data
    private MemoryListAdapter listAdapter;
    /**
     * totalMemory and minMemory come from SystemUtils in onCreate; minMemory is the memory
     * available at launch. updateBoostState derives the gauge start from them together with
     * freedMemory, the amount the scan reports as reclaimable.
     */
    private long totalMemory;
    private long freedMemory;
    private long minMemory;
    /**
     * Created on the first scan result and shown only until the
     * "sp_key_show_white_list_dialog_tips" flag is set.
     */
    private TipsDialog whiteListTipDialog;
    /**
     * True once nothing is left to clean, meaning the list is empty or every item is excluded. A
     * boost click then finishes the activity instead of boosting, and handleIntent skips its
     * automatic boost.
     */
    private boolean boostDone;
    private HomeKeyWatcher homeKeyWatcher = null;
    private HomeKeyWatcher.HomeKeyListener homeKeyListener = null;
    /**
     * Overlay shown while processes are cleaned. Its isShown and cleaning flags make the back key
     * do nothing and let the home key cancel the boost.
     */
    private BoostWindow boostWindow;
    private BoostView boostView;
    /**
     * Latest list delivered by ProcessClearer.onScanFinished, before filtering.
     */
    private List<ProcessRunningInfo> scannedProcesses = null;
    /**
     * Stays -1 until getCpuTempText reads the monitor. It is passed to CpuTempDetectorActivity and
     * to BoostCooldown.recordBoost.
     */
    private float cpuTemperature = -1.0F;
    private PackageManager packageManager;
    WhiteListIconView whiteListIcon;
    private TextView junkFilesDesc;
    private ImageView guideRedDot;
    private ActivityManager activityManager;
    private MenuPopup menuPopup;
    private CpuTempMonitor cpuTempMonitor;
    TextView cpuTempDesc;
    private Context appContext;
    /**
     * Running totals over items not excluded. updateProcessList recomputes them, and item clicks
     * adjust them by one item at a time. For example, A 50 (scanned), B 30 (excluded) and C 20
     * give selectedMemory 70 and selectedCount 2.
     */
    private int selectedMemory;
    private int selectedCount;
    /**
     * Set when a result or finish view must wait for BoostView's progress animation.
     * onProgressAnimationEnd runs the deferred call and clears the flag.
     */
    private boolean pendingShowResult = false;
    private boolean pendingShowFinish = false;
    /**
     * Keeps accessibilityReceiver from being registered twice, and limits onDestroy to
     * unregistering it only when it was registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Debounce flag for the list, the boost, whitelist and settings buttons, and the share menu
     * item. It is set on a click, and MSG_UNLOCK_CLICK clears it 400 ms later via scheduleUnlock.
     */
    private boolean clickLocked;
    /**
     * True from runBoostAnimation until the BoostWindow reports dismissal. handleIntent refuses an
     * automatic boost while it is set.
     */
    private boolean boosting;
    /**
     * Tracks onResume/onPause. startBoost plays the slide-out animation before cleaning only when
     * the screen is visible.
     */
    private boolean resumed = false;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. Every message therefore touches views safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNLOCK_CLICK:
                    clickLocked = false;
                    break;
                case MSG_BOOST:
                    startBoost();
                    break;
                case MSG_SHOW_BOOST_GUIDE:
                    // The stats event is recorded before the dialog is shown, the same pair used
                    // by menu action 2.
                    StatCounter.recordEvent(10013);
                    showBoostGuideDialog();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sets up views and starts the process scan, then runs independent side tasks: ad preloading,
     * the shuffle icon, the charging-lock guide and the app-lock guide. The scan result arrives
     * later through ProcessClearer's listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_main_activity);
        UiUtils.enableMenuKey(this);

        PlayTracker.onCreate(this);
        // Writes "install_build" only when it is absent, so it keeps the value from the first
        // launch.
        if (DefaultPrefs.getString(this, "install_build", null) == null) {
            DefaultPrefs.putString(this, "install_build", AppConfig.pendingPath);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The same extra is read again in handleIntent. Any positive value, whatever its
            // meaning there, also bypasses the boost cooldown.
            ignoreCooldown = intent.getIntExtra("extra_from", 0) > 0;
        }

        appContext = getApplicationContext();

        listView = (HorizontalListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        floatIcon = (ImageView) findViewById(R.id.icon_floatview);
        tipsText = (TextView) findViewById(R.id.tips);
        titleLayout = findViewById(R.id.title_layout2);
        titleLayout.findViewById(R.id.common_setting).setOnClickListener(this);

        whiteListButton = findViewById(R.id.btn_white_list);
        whiteListButton.setOnClickListener(this);
        scanResultView = findViewById(R.id.scan_result_view);
        finishView = findViewById(R.id.finish_view);

        whiteListIcon = (WhiteListIconView) findViewById(R.id.whitelist_icon);

        // The settings red dot is shown until the settings button is clicked, which stores false
        // under this key.
        boolean guideRedDotShow = DefaultPrefs.getBoolean(appContext, "sp_key_message_box.guide_red.dot.switch", true);

        guideRedDot = (ImageView) findViewById(R.id.guide_red_dot);
        if (guideRedDotShow) {
            guideRedDot.setVisibility(View.VISIBLE);

            // Before the first layout pass getWidth returns 0, so the size normally falls back to
            // 15 dp, with a 3 dp radius.
            int dotsize = guideRedDot.getWidth() > 0 ? guideRedDot.getWidth() : DipPixelUtil.dip2px(this.appContext, 15.0F);
            int dotradius = DipPixelUtil.dip2px(this.appContext, 3.0F);
            Bitmap dot = Bitmap.createBitmap(dotsize, dotsize, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(dot);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffff0000);
            c.drawCircle(dotsize / 2, dotsize / 2, dotradius, paint);
            guideRedDot.setImageBitmap(dot);

            // The image ends up as a DotDrawable whose color is then set to opaque red through
            // setColor.
            guideRedDot.setImageDrawable(new DotDrawable(getResources().getColor(R.color.dark_red)));
            int dotColor = 0xffff0000;
            Drawable dotDrawable = guideRedDot.getDrawable();
            if (dotDrawable instanceof DotDrawable) {
                ((DotDrawable) dotDrawable).setColor(dotColor);
            }
        } else {
            guideRedDot.setVisibility(View.GONE);
        }

        boostButton = (TextView) findViewById(R.id.boost);
        // Stays disabled until updateBoostState enables it once a scan outcome is known.
        boostButton.setEnabled(false);
        boostButton.setText(R.string.boost);
        resultContainer = findViewById(R.id.result_container);

        // Update memory info
        totalMemory = SystemUtils.getTotalMemory();
        // Kept as the lower reference for the gauge. The denominator totalMemory - minMemory is
        // the memory in use at launch.
        minMemory = SystemUtils.getAvailableMemory();

        packageManager = getApplicationContext().getPackageManager();

        // The adapter gets the shared runningProcesses instance, so later in-place edits plus
        // notifyDataSetChanged are enough to refresh the strip.
        listAdapter = new MemoryListAdapter(this, runningProcesses);
        listView.setAdapter(listAdapter);

        new EventReporter(getApplicationContext());

        // The scan runs asynchronously. A successful scan stores the reclaimable amount and the
        // list, then continues in onProcessesScanned. An error passes null, which takes the
        // empty-result path and ends in the "nothing to clean" state.
        new ProcessClearer(this, new ProcessClearer.ProcessClearListener() {
            @Override
            public void onScanFinished(long mem, List<ProcessRunningInfo> list) {
                freedMemory = mem;
                scannedProcesses = list;
                onProcessesScanned(scannedProcesses);
            }

            @Override
            public void onError(String e) {
                onProcessesScanned(null);
            }
        }).start();

        findViewById(R.id.boost).setOnClickListener(this);
        bottomAnimatorLayout = findViewById(R.id.bottom_animator_layout);
        boostView = (BoostView) findViewById(R.id.boost_view);
        boostView.setCallback(this);
        // The scan animation runs until onResult or onProcessesScanned calls boostView.stopScan.
        if (boostView.scanAnimator != null) {
            boostView.scanAnimator.start();
        }

        homeKeyWatcher = new HomeKeyWatcher(appContext);
        // Home and recent-apps keys behave the same. During a boost they close the overlay and
        // send an update to clearCmdsUri with empty values, which clears pending accessibility
        // commands. Otherwise the screen closes only when this activity is on top, so these keys
        // do nothing while another of the app's screens is in front.
        homeKeyListener = new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                // 加速时取消加速
                if (boostWindow != null && boostWindow.isShown()) {
                    boostWindow.dismiss();
                    getContentResolver().update(
                            AccessibilityUris.clearCmdsUri, new ContentValues(),
                            null, null);
                } else if (isTopActivity()) {
                    finish();
                }
            }

            @Override
            public void onRecentApps() {
                // 加速时取消加速
                if (boostWindow != null && boostWindow.isShown()) {
                    boostWindow.dismiss();
                    getContentResolver().update(
                            AccessibilityUris.clearCmdsUri, new ContentValues(),
                            null, null);
                } else if (isTopActivity()) {
                    finish();
                }
            }
        };
        homeKeyWatcher.listener = homeKeyListener;
        homeKeyWatcher.register();

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // Passing true defers any automatic boost. handlePendingRefresh only sets pendingRefresh,
        // and onResult starts the boost once the filtered list exists.
        handleIntent(intent, true);

        // A missing or failing temperature monitor is ignored. getCpuTempText then falls back to
        // the generic label.
        try {
            cpuTempMonitor = CpuTempMonitors.get(getApplicationContext());
            cpuTempMonitor.start();
        } catch (Exception e) {
        }

        cpuTempDesc = (TextView) findViewById(R.id.cpu_temp_desc);
        cpuTempDesc.setOnClickListener(this);
        findViewById(R.id.cpu_temp_img).setOnClickListener(this);

        junkFilesDesc = (TextView) findViewById(R.id.junk_files);
        junkFilesDesc.setOnClickListener(this);
        findViewById(R.id.junk_files_img).setOnClickListener(this);

        topContainer = findViewById(R.id.top_container);
        mainView = findViewById(R.id.main_view);

        Intent service = new Intent(getApplicationContext(), CoreService.class);
        service.setAction("action_index_files");
        startService(service);

        // The first reading may not be ready yet. onResume schedules another refresh 400 ms later.
        refreshCpuTemp();

        BoostViewInitializer.initView(boostView);
        BoostViewInitializer.initView(boostButton);

        // 退出惊喜广告预加载
        SurpriseAdManager.getInstance(getApplicationContext());
        // The lifecycle listener stays registered after this activity dies if a surprise ad was
        // shown on back; see onDestroy.
        SurpriseAdManager.registerLifecycleListener(surpriseAdListener);
        SurpriseAdManager.getInstance(getApplicationContext()).listener = new SurpriseStatsListener(this);
        SurpriseAdManager surpriseAdManager = SurpriseAdManager.getInstance(getApplicationContext());
        // Preloads the surprise ad shown on back. Every tunable is read as a local default that a
        // remote value can override, each under its own key.
        if (SurpriseConfig.getInstance(surpriseAdManager.context).isEnabled() && surpriseAdManager.isAvailable()) {
            long lastDayFirstShowTime = SurprisePrefs.getLong(surpriseAdManager.context, "last_day_first_show_time");
            long currentTimeMillis = System.currentTimeMillis();
            // Starts a new daily window when 86,400,000 ms (24 h) have passed since its start, or
            // when the clock is earlier than the stored start. The stored start is then reset to
            // now and the daily show count to 0.
            if (currentTimeMillis < lastDayFirstShowTime || currentTimeMillis - lastDayFirstShowTime > 86400000L) {
                SurprisePrefs.putLong(surpriseAdManager.context, "last_day_first_show_time", System.currentTimeMillis());
                SurprisePrefs.putInt(surpriseAdManager.context, "show_surprise_count", 0);
            }
            // backCount is raised in onBackPressed each time back finds no ready ad, and reset to
            // 0 when one is shown. With the defaults (interval 2, max 5), a preload starts only
            // after two ad-less back presses and only while fewer than five ads were shown in the
            // current window.
            int backCount = SurprisePrefs.getInt(surpriseAdManager.context, "dodge_back_app_count");
            int showCount = SurprisePrefs.getInt(surpriseAdManager.context, "show_surprise_count");
            SurpriseConfig intervalConfig = SurpriseConfig.getInstance(surpriseAdManager.context);
            int defaultInterval = intervalConfig.getInt("bs.interval.count", 2);
            int intervalCount = intervalConfig.remoteConfig.getInt(intervalConfig.context, "eHBWuF0", defaultInterval);
            SurpriseConfig maxConfig = SurpriseConfig.getInstance(surpriseAdManager.context);
            int defaultMax = maxConfig.getInt("bs.max.count", 5);
            if (showCount < maxConfig.remoteConfig.getInt(maxConfig.context, "CGxHo2m", defaultMax) && backCount >= intervalCount) {
                SurpriseAdLoader readyLoader = surpriseAdManager.loader;
                // A ready, unexpired ad makes a new load pointless, so the whole block is skipped.
                if (!(readyLoader.readyAd != null && !readyLoader.readyAd.isExpired())) {
                    SurpriseAdLoader adLoader = surpriseAdManager.loader;
                    // No new request while one is still loading.
                    if (adLoader.request == null || !adLoader.request.loading) {
                        SurpriseConfig timeoutConfig = SurpriseConfig.getInstance(adLoader.context);
                        int defaultTimeout = timeoutConfig.getInt("bs.ad.source.timeout.second", 20);
                        // Config values are in seconds. The default of 20 becomes 20,000 ms for
                        // the per-source timeout, and the best-waiting default of 10 becomes
                        // 10,000 ms.
                        long sourceTimeout = 1000L * timeoutConfig.remoteConfig.getInt(timeoutConfig.context, "gjWFy", defaultTimeout);
                        SurpriseConfig waitingConfig = SurpriseConfig.getInstance(adLoader.context);
                        int defaultWaiting = waitingConfig.getInt("bs.native.best.waiting.second", 10);
                        long bestWaiting = 1000L * waitingConfig.remoteConfig.getInt(waitingConfig.context, "GGhBYXm", defaultWaiting);
                        SurpriseConfig requestTypeConfig = SurpriseConfig.getInstance(adLoader.context);
                        int defaultRequestType = requestTypeConfig.getInt("bs.native.request.type", 1);
                        // A request type of 1 means parallel requests; any other value turns them
                        // off.
                        boolean parallelRequest = requestTypeConfig.remoteConfig.getInt(requestTypeConfig.context, "t882YL", defaultRequestType) == 1;
                        SurpriseConfig sourcesConfig = SurpriseConfig.getInstance(adLoader.context);
                        String defaultSources = ConfigUtils.getString(sourcesConfig, "bs.ads.str", "");
                        String adSources = sourcesConfig.remoteConfig.getStringWithFallback(sourcesConfig.context, "c9RMMA", "xPKizRt", defaultSources);
                        SurpriseConfig cacheTypeConfig = SurpriseConfig.getInstance(adLoader.context);
                        int defaultCacheType = cacheTypeConfig.getInt("native.inters.cc.type", 0);
                        int cacheType = cacheTypeConfig.remoteConfig.getInt(cacheTypeConfig.context, "UatbzMT", defaultCacheType);
                        // Cache types outside 0..4 are replaced by 0. For example, 7 becomes 0.
                        if (cacheType < 0 || cacheType > 4) {
                            cacheType = 0;
                        }
                        SurpriseConfig cacheSourceConfig = SurpriseConfig.getInstance(adLoader.context);
                        String defaultCacheSource = cacheSourceConfig.getString("native.inters.cc.source", "");
                        String cacheSource = cacheSourceConfig.remoteConfig.getString(cacheSourceConfig.context, "OatWp7H", defaultCacheSource);
                        SurpriseConfig fbCheckConfig = SurpriseConfig.getInstance(adLoader.context);
                        int defaultFbCheck = fbCheckConfig.getInt("stark.check.fb.app.enable", 1);
                        boolean checkFbApp = fbCheckConfig.remoteConfig.getInt(fbCheckConfig.context, "tYAJuj", defaultFbCheck) == 1;
                        SurpriseConfig expireConfig = SurpriseConfig.getInstance(adLoader.context);
                        String defaultExpire = expireConfig.getString("stark.source.expire.time.strategy", "");
                        String expireStrategy = expireConfig.remoteConfig.getString(expireConfig.context, "Wagnpyp", defaultExpire);
                        // With an empty source string no request is built, and the loader stays
                        // idle.
                        if (!TextUtils.isEmpty(adSources)) {
                            InterstitialOptions.Builder optionsBuilder = new InterstitialOptions.Builder()
                                    .setSources(adSources, sourceTimeout);
                            NativeInterstitialOptions.Builder nativeBuilder = new NativeInterstitialOptions.Builder();
                            nativeBuilder.bestWaitingMillis = bestWaiting;
                            nativeBuilder.parallelRequest = parallelRequest;
                            nativeBuilder.checkFbApp = checkFbApp;
                            NativeInterstitialOptions.Builder strategyBuilder = nativeBuilder.setCacheStrategy(cacheType, cacheSource);
                            strategyBuilder.expireStrategy = expireStrategy;
                            optionsBuilder.nativeOptions = strategyBuilder.build();
                            InterstitialOptions options = optionsBuilder.build();
                            adLoader.request = new InterstitialRequest(adLoader.context, options, "M-QuitSelf-S-0010");
                            // The request was just created, so loading is false and the load
                            // always starts here.
                            if (adLoader.request != null && !adLoader.request.loading) {
                                adLoader.request.load(new org.enceladus.back.surprise.module.SurpriseAdLoader$1(adLoader));
                            }
                        }
                    }
                    // Reached whenever no valid ad was ready, even if no request was started
                    // because one was still loading or the sources were empty.
                    if (surpriseAdManager.listener != null) {
                        surpriseAdManager.listener.onAdReady();
                    }
                }
            }
        }

        // The exit-clean ad is prepared only when its module is enabled. Its lifecycle listener is
        // always unregistered in onDestroy.
        if (ExitCleanHelper.isEnabled(this)) {
            AdLifecycleListener lifecycleListener = exitAdListener;
            AdLifecycleRegistry.getInstance().register(lifecycleListener);
            ExitAdManager.getInstance(this).prepare(new ExitCleanHelper$2(this));
        }

        ShuffleView shuffleIcon = (ShuffleView) findViewById(R.id.shuffle_icon);
        ShuffleController shuffleController = new ShuffleController(this);
        Drawable shuffleDrawable = UiUtils.getDrawableCompat(appContext, R.drawable.icon_shuffle);
        shuffleIcon.setColorFilter(getResources().getColor(R.color.white));
        // The "first_time_launch" flag in "shuffle_pref" decides the branch below and is cleared
        // on the first pass.
        boolean firstLaunch = shuffleController.context.getSharedPreferences("shuffle_pref", 0).getBoolean("first_time_launch", true);
        ShuffleConfig loadConfig = ShuffleConfig.getInstance(shuffleController.context);
        long defaultLoadInterval = loadConfig.getLong("shuffle.ad.load.interval.second", 14400L);
        long loadIntervalSeconds = loadConfig.remoteConfig.getLong(loadConfig.context, "6HGFMgW", defaultLoadInterval);
        // Seconds to milliseconds. A non-positive value falls back to 14,400 s, giving 14,400,000
        // ms (4 h).
        long loadInterval = 1000L * (loadIntervalSeconds <= 0L ? 14400L : loadIntervalSeconds);
        ShuffleConfig dotConfig = ShuffleConfig.getInstance(shuffleController.context);
        long defaultDotInterval = dotConfig.getLong("shuffle.show.dot.interval.second", 7200L);
        long dotIntervalSeconds = dotConfig.remoteConfig.getLong(dotConfig.context, "TCR4SK", defaultDotInterval);
        // The same conversion for the dot interval, with a fallback of 7,200 s, giving 7,200,000
        // ms (2 h).
        long dotInterval = (dotIntervalSeconds <= 0L ? 7200L : dotIntervalSeconds) * 1000L;
        ShuffleConfig triggerConfig = ShuffleConfig.getInstance(shuffleController.context);
        int defaultTrigger = triggerConfig.getInt("shuffle.trigger.ads.ready", 1);
        int trigger = triggerConfig.remoteConfig.getInt(triggerConfig.context, "bGTUFQ6", defaultTrigger);
        // Values outside 0..1 count as 1. So 0 turns the flag off, while 1, 5 or -3 all turn it
        // on.
        boolean triggerWhenReady = (trigger > 1 || trigger < 0 ? 1 : trigger) == 1;
        int cachedAdCount = ShuffleAdCache.getInstance(shuffleController.context).getCount();
        shuffleIcon.setIconDrawable(shuffleDrawable);
        try {
            // Exactly one case applies, in this order: first launch shows the dot; a passed load
            // interval hides it and may start an ad load; a passed dot interval sets dot state 1
            // and shows it if the view is attached; otherwise the dot is hidden.
            if (firstLaunch) {
                shuffleIcon.dotState = 2;
                shuffleIcon.prepareIcon();
                shuffleIcon.iconView.setColorFilter(shuffleIcon.filterColor, shuffleIcon.filterMode);
                shuffleIcon.iconView.setImageBitmap(shuffleIcon.iconBitmap);
                shuffleIcon.dotView.setImageDrawable(new DotDrawable(shuffleIcon.getResources()
                        .getColor(android.R.color.holo_red_dark)));
                Drawable shuffleDot = shuffleIcon.dotView.getDrawable();
                if (shuffleDot instanceof DotDrawable) {
                    ((DotDrawable) shuffleDot).setColor(Integer.MAX_VALUE);
                }
                SharedPreferences.Editor editor = shuffleController.context.getSharedPreferences("shuffle_pref", 0).edit();
                editor.putBoolean("first_time_launch", false);
                // The flag is cleared only after the dot is set up, so an exception above leaves
                // the first-launch branch to run again next time.
                editor.apply();
            } else if (shuffleController.isIntervalPassed(loadInterval, "last_load_time")) {
                shuffleIcon.hideDot();
                // An ad load starts only when the trigger flag is on and the cache holds no ads.
                if (triggerWhenReady && cachedAdCount == 0) {
                    ShuffleAdLoader.getInstance().load(shuffleController.context,
                            new com.freeswipe.shuffle.ShuffleController$1(shuffleController, shuffleIcon));
                }
            } else if (shuffleController.isIntervalPassed(dotInterval, "last_show_dot_time")) {
                shuffleIcon.dotState = 1;
                if (shuffleIcon.attached) {
                    shuffleIcon.showDot();
                }
            } else {
                shuffleIcon.hideDot();
            }
        } catch (Exception e) {
        }
        shuffleIcon.setOnClickListener(this);

        // 充电屏锁首次引导
        GuideNotifier guideNotifier = GuideNotifier.getInstance(ActivityRouter.getInstance(appContext).context);
        // The screen on/off receiver is registered on the notifier's context. A failed
        // registration is ignored.
        if (guideNotifier.context != null) {
            try {
                IntentFilter screenFilter = new IntentFilter();
                screenFilter.addAction("android.intent.action.SCREEN_ON");
                screenFilter.addAction("android.intent.action.SCREEN_OFF");
                guideNotifier.context.registerReceiver(guideNotifier.screenOnReceiver, screenFilter);
            } catch (Exception e) {
            }
        }
        // The guide appears only when the locker is disabled or the device is offline, no guide
        // was shown before (count 0), and the configured layout value is 1. Writing count + 1
        // afterwards (0 becomes 1) prevents a second showing, even if starting the guide activity
        // failed.
        if (!LockerSettings.getInstance(guideNotifier.context).isEnabled() || !NetworkUtils.isConnected(guideNotifier.context)) {
            ConfigStore configStore = ConfigStore.getInstance(guideNotifier.context);
            int defaultLayout = configStore.getInt("first.guide.layout", 0);
            guideNotifier.notifyCount = configStore.reader.getInt(configStore.context, "Taj00dT", defaultLayout);
            guideNotifier.showCount = guideNotifier.context.getSharedPreferences("smartlocker_pre", 0).getInt("not.max.show.time", 0);
            if (guideNotifier.showCount == 0 && guideNotifier.notifyCount == 1) {
                try {
                    Prefs.putLong(guideNotifier.context, "not.show.interval.time", System.currentTimeMillis());
                    Intent guideIntent = new Intent(guideNotifier.context, TransparentGuideActivity.class);
                    guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    guideIntent.putExtra("first_guide", "first_guide");
                    guideNotifier.context.startActivity(guideIntent);
                    StatsLogger.logEvent(58);
                } catch (Exception e) {
                }
                Prefs.putInt(guideNotifier.context, "not.max.show.time", ++guideNotifier.showCount);
            }
        }

        StatCounter.recordEvent(10304);
        Intent checkIntent = new Intent("com.lanvavik.tools.booster.CFUGD");
        checkIntent.setClass(this, CoreService.class);
        appContext.startService(checkIntent);

        // 应用锁引导对话框
        int appLockGuideState = DefaultPrefs.getInt(getApplicationContext(), "sp_key_show_app_lock_guide", 0);
        if (appLockGuideState == 0) {
            DefaultPrefs.putInt(getApplicationContext(), "sp_key_show_app_lock_guide", 1);
        } else if (appLockGuideState == 1) {
            AppLockGuideDialog.Builder guideBuilder = new AppLockGuideDialog.Builder(this);
            guideBuilder.titleRes = com.sellelia.aar.applock.R.string.applock_guide_title;
            guideBuilder.summary1Res = com.sellelia.aar.applock.R.string.applock_guide_summary_1;
            guideBuilder.summary2Res = com.sellelia.aar.applock.R.string.applock_guide_summary_2;
            guideBuilder.actionRes = com.sellelia.aar.applock.R.string.applock_guide_act;
            guideBuilder.adsHintRes = com.sellelia.aar.applock.R.string.applock_guide_have_ads;
            guideBuilder.actionListener = new com.sellelia.aar.applock.AppLockGuide$1(this);
            if (guideBuilder.dialog == null) {
                if (guideBuilder.themeRes <= 0) {
                    guideBuilder.themeRes = com.sellelia.aar.applock.R.style.applock_guide_alert_dialog;
                }
                // Picks one of two layouts at random with even odds: a double above 0.5 selects
                // style 0, anything else style 1. The layout is chosen from the style only when no
                // layout was set.
                guideBuilder.style = new Random().nextDouble() > 0.5 ? 0 : 1;
                if (guideBuilder.layoutRes == -1) {
                    guideBuilder.layoutRes = guideBuilder.style == 1 ? com.sellelia.aar.applock.R.layout.dialog_guide2_app_lock
                            : com.sellelia.aar.applock.R.layout.dialog_guide1_app_lock;
                }
                guideBuilder.titleRes = guideBuilder.titleRes == -1 ? com.sellelia.aar.applock.R.string.applock_guide_title : guideBuilder.titleRes;
                guideBuilder.summary1Res = guideBuilder.summary1Res == -1 ? com.sellelia.aar.applock.R.string.applock_guide_summary_1 : guideBuilder.summary1Res;
                guideBuilder.summary2Res = guideBuilder.summary2Res == -1 ? com.sellelia.aar.applock.R.string.applock_guide_summary_2 : guideBuilder.summary2Res;
                guideBuilder.actionRes = guideBuilder.actionRes == -1 ? com.sellelia.aar.applock.R.string.applock_guide_act : guideBuilder.actionRes;
                guideBuilder.adsHintRes = guideBuilder.adsHintRes == -1 ? com.sellelia.aar.applock.R.string.applock_guide_have_ads : guideBuilder.adsHintRes;
                guideBuilder.dialog = new AppLockGuideDialog(guideBuilder.context, guideBuilder.themeRes, guideBuilder.layoutRes, (byte) 0);
                AppLockGuideDialog.setStyle(guideBuilder.dialog, guideBuilder.style);
                AppLockGuideDialog.setTitleRes(guideBuilder.dialog, guideBuilder.titleRes);
                AppLockGuideDialog.setSummary1Res(guideBuilder.dialog, guideBuilder.summary1Res);
                AppLockGuideDialog.setSummary2Res(guideBuilder.dialog, guideBuilder.summary2Res);
                AppLockGuideDialog.setActionRes(guideBuilder.dialog, guideBuilder.actionRes);
                AppLockGuideDialog.setAdsHintRes(guideBuilder.dialog, guideBuilder.adsHintRes);
                guideBuilder.dialog.actionListener = guideBuilder.actionListener;
                guideBuilder.dialog.closeListener = guideBuilder.closeListener;
                guideBuilder.dialog.setOnCancelListener(guideBuilder.cancelListener);
                guideBuilder.dialog.setOnDismissListener(guideBuilder.dismissListener);
                guideBuilder.dialog.setCanceledOnTouchOutside(guideBuilder.canceledOnTouchOutside);
                guideBuilder.dialog.setCancelable(guideBuilder.cancelable);
            }
            guideBuilder.dialog.show();
            DefaultPrefs.putInt(getApplicationContext(), "sp_key_show_app_lock_guide", 2);
        }
    }

    /**
     * BoostView calls this when its progress animation ends. Work deferred while the animation was
     * running continues here. showResult(-1) leaves lastSource at -1, so the result list slides in
     * with its animation rather than as after a whitelist edit.
     */
    @Override
    public final void onProgressAnimationEnd() {
        if (pendingShowResult) {
            showResult(-1);
            pendingShowResult = false;
        }
        if (pendingShowFinish) {
            showFinishView();
            pendingShowFinish = false;
        }
    }

    /**
     * After 1 s, opens the progress screen with the amount freed by the boost, as computed in
     * updateBoostState.
     */
    private void launchProgressDelayed(final long ramFree) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), BoostProgressActivity.class);
                intent.putExtra("ramfree", ramFree);
                startActivity(intent);
            }
        }, 1000L);
    }

    private CharSequence getCpuTempText() {
        int cpuTemp = 0;
        try {
            // Also caches the reading in cpuTemperature for other screens. The int cast truncates,
            // so 41.7 shows as 41. If reading fails, the field keeps its previous value and the
            // generic label is used.
            cpuTemp = (int) (cpuTemperature = cpuTempMonitor.getTemperature());
        } catch (Exception e) {
        }

        if (cpuTemp > 0) {
            return Html.fromHtml(getString(R.string.cpu_temp_degree, cpuTemp));
        }
        return getString(R.string.cpu_temp);
    }

    private void refreshCpuTemp() {
        // Skipped while finishing, because delayed callbacks can still arrive after finish().
        if (!isFinishing()) {
            cpuTempDesc.setText(getCpuTempText());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The 400 ms delay gives the monitor time to produce a fresh reading after the screen
        // returns.
        cpuTempDesc.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCpuTemp();
            }
        }, 400L);

        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        boolean adShown = true;
        // Back is ignored entirely while a boost overlay is cleaning or showing, unless the
        // activity is already finishing. Otherwise at most one ad path runs, and then the normal
        // back handling follows.
        if ((boostWindow == null || !boostWindow.cleaning || isFinishing())
                && (boostWindow == null || !boostWindow.isShown() || isFinishing())) {
            // A labeled block, so that the cached-ad check can break out without showing an ad but
            // still reach super.onBackPressed.
            checkAd:
            {
                if (ExitCleanHelper.shouldShowOnBack(this)) {
                    ExitAdManager exitAdManager = ExitAdManager.getInstance(this);
                    ExitCleanHelper$1 adCallback = new ExitCleanHelper$1(this);
                    if (ExitAdManager.DEBUG) {
                        Log.i(ExitAdManager.TAG, "checkLoadAd");
                    }
                    if (ExitAdManager.DEBUG) {
                        Log.i(ExitAdManager.TAG, "isOverInterval");
                    }
                    long lastAdTime = ExitCleanPrefs.getLong(exitAdManager.context, "sp_key_exit_clean_ad_time");
                    ExitAdConfig intervalConfig = ExitAdConfig.getInstance(exitAdManager.context);
                    long defaultInterval = intervalConfig.getLong("interval_seconds", 3600L);
                    long interval = intervalConfig.remoteConfig.getLong(intervalConfig.context, "B2tl1u", defaultInterval) * 1000L;
                    long elapsed = System.currentTimeMillis() - lastAdTime;
                    // The exit ad is considered only after the configured interval, default 3,600
                    // s = 3,600,000 ms. An elapsed time of 0 or less, for example after a clock
                    // change, counts as over the interval.
                    if (elapsed <= interval && elapsed > 0L) {
                        if (ExitAdManager.DEBUG) {
                            Log.i(ExitAdManager.TAG, "Is loading or is not over interval.");
                        }
                    } else {
                        exitAdManager.callback = adCallback;
                        ExitAdConfig thresholdConfig = ExitAdConfig.getInstance(exitAdManager.context);
                        float defaultThreshold = thresholdConfig.getFloat("boost_exit_clean_threshhold", 0.75F);
                        float threshold = (float) thresholdConfig.remoteConfig.getFloat(thresholdConfig.context, "h7tWxp", defaultThreshold);
                        boolean enabled = ExitCleanHelper.isEnabled(exitAdManager.context);
                        // Beyond the interval, the exit ad also needs the protection time to be
                        // over, memory occupancy at or above the threshold (default 0.75), and the
                        // module to be enabled.
                        if (ProtectionTime.isOutOfProtection(exitAdManager.context)) {
                            long total = MemoryStats.getTotalMemory();
                            float memOccupy = MemoryStats.getOccupyRatio(MemoryStats.getFreeMemory(), total);
                            if (ExitAdManager.DEBUG) {
                                Log.i(ExitAdManager.TAG, "memOccupy = " + memOccupy);
                                Log.i(ExitAdManager.TAG, "isEnable = " + enabled);
                            }
                            if (memOccupy >= threshold && enabled) {
                                ExitAdConfig openTypeConfig = ExitAdConfig.getInstance(exitAdManager.context);
                                int defaultOpenType = openTypeConfig.getInt("stark.native.ad.open_type", 0);
                                // Open type 1 needs an already cached, unexpired ad. Without one,
                                // the label break skips onAdReady.
                                if (openTypeConfig.remoteConfig.getInt(openTypeConfig.context, "nPTsaDy", defaultOpenType) == 1) {
                                    // 需要已缓存的广告
                                    if (ExitAdManager.getCachedAd() == null
                                            || ExitAdManager.getCachedAd().isExpired()) {
                                        break checkAd;
                                    }
                                }
                                if (exitAdManager.callback != null) {
                                    exitAdManager.callback.onAdReady();
                                }
                            }
                        } else if (ExitAdManager.DEBUG) {
                            Log.i(ExitAdManager.TAG, "In protection time");
                        }
                    }
                } else {
                    SurpriseAdManager surpriseAdManager = SurpriseAdManager.getInstance(getApplicationContext());
                    if (SurpriseConfig.getInstance(surpriseAdManager.context).isEnabled() && surpriseAdManager.isAvailable()) {
                        SurpriseAdLoader adLoader = surpriseAdManager.loader;
                        CombinedInterstitial combinedInterstitial;
                        // A ready ad is consumed once: the loader's reference is cleared, so the
                        // next back press must wait for a new preload.
                        if (adLoader.readyAd != null && !adLoader.readyAd.isExpired()) {
                            combinedInterstitial = adLoader.readyAd;
                            adLoader.readyAd = null;
                        } else {
                            combinedInterstitial = null;
                        }
                        if (combinedInterstitial != null) {
                            combinedInterstitial.show();
                            combinedInterstitial.listener = new org.enceladus.back.surprise.module.SurpriseAdManager$2(surpriseAdManager);
                            // Showing an ad resets the ad-less back counter and raises today's
                            // show count, the two values onCreate's preload check reads.
                            SurprisePrefs.putInt(surpriseAdManager.context, "dodge_back_app_count", 0);
                            int count = SurprisePrefs.getInt(surpriseAdManager.context, "show_surprise_count") + 1;
                            SurprisePrefs.putInt(surpriseAdManager.context, "show_surprise_count", count);
                        } else {
                            int backCount = SurprisePrefs.getInt(surpriseAdManager.context, "dodge_back_app_count") + 1;
                            SurprisePrefs.putInt(surpriseAdManager.context, "dodge_back_app_count", backCount);
                            adShown = false;
                        }
                    } else {
                        adShown = false;
                    }
                    // Only the surprise path updates this flag. onDestroy reads it to decide
                    // whether the surprise lifecycle listener must stay registered.
                    surpriseAdShown = adShown;
                }
            }

            super.onBackPressed();
        }
    }

    /**
     * Rebuilds runningProcesses from a list, with labels, totals and sorting. Without force it
     * does nothing for a null list, or while the cooldown is active unless ignoreCooldown is set,
     * so during a cooldown the strip stays empty. The force flag, used after a whitelist edit,
     * skips both checks.
     */
    private void updateProcessList(List<ProcessRunningInfo> pids, boolean force) {
        if (!force && (pids == null ||
                (!ignoreCooldown && !BoostCooldown.isCooldownOver(appContext)))) { // 冷却期屏蔽
            return;
        }
        selectedMemory = 0;
        selectedCount = 0;
        System.currentTimeMillis();
        // Collecting into a separate list before clear() matters: callers pass runningProcesses
        // itself, and clearing first would empty the source.
        ArrayList<ProcessRunningInfo> validProcesses = new ArrayList<ProcessRunningInfo>();
        ProcessRunningInfo pr;
        for (ProcessRunningInfo process : pids) {
            pr = process;
            pr.label = getAppLabel(pr.packageName);
            // Excluded items stay in the list but are left out of the selected totals.
            if (!(process.state == STATE_WHITELISTED)) {
                selectedMemory += process.memorySize;
                selectedCount++;
            }
            validProcesses.add(pr);
        }

        runningProcesses.clear();
        runningProcesses.addAll(validProcesses);

        // ProcessSizeComparator puts the largest processes first.
        java.util.Collections.sort(runningProcesses,
                new ProcessSizeComparator());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, final View view,
                            final int i, long l) {
        // Debounced together with the buttons. Extra taps within 400 ms are dropped.
        if (clickLocked) {
            return;
        }
        clickLocked = true;
        scheduleUnlock();

        // Only taps on an item that is not yet excluded play the fly-to-whitelist animation. The
        // state change happens for every valid tap in the posted runnable below.
        if (i < runningProcesses.size()) {
            ProcessRunningInfo model = runningProcesses.get(i);
            if (model != null && model.state != STATE_WHITELISTED) {
                try {
                    View viewAnimRoot = view.findViewById(R.id.icon);
                    viewAnimRoot.setDrawingCacheEnabled(true);
                    // Copies the view's drawing cache into a new mutable bitmap, so the overlay
                    // has its own pixels independent of the item view.
                    Bitmap anim = viewAnimRoot.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    if(anim != null && !anim.isRecycled()) {
                        // Recycles the previous copy before replacing it, so each tap leaves only
                        // one icon copy alive.
                        if (floatIcon.getDrawable() != null) {
                            Bitmap old = ((BitmapDrawable)floatIcon.getDrawable()).getBitmap();
                            if (old != null && !old.isRecycled()) {
                                old.recycle();
                            }
                        }
                        iconBitmap = anim;
                        floatIcon.setImageBitmap(iconBitmap);
                        floatIcon.setVisibility(View.VISIBLE);

                        int[] pos1 = new int[2];
                        viewAnimRoot.getLocationOnScreen(pos1);
                        int[] pos2 = new int[2];
                        whiteListButton.getLocationOnScreen(pos2);

                        float fromX = pos1[0];
                        // Moves the start up by half the row's extra height. For example, a row
                        // 120 px tall with an 80 px icon starts 20 px higher.
                        float fromY = pos1[1] - (view.getHeight() - viewAnimRoot.getHeight()) / 2;
                        float toX = pos2[0];
                        float toY = pos2[1];

                        AnimationSet inroll = new AnimationSet(true);

                        // The translation runs for the full 500 ms. The shrink around the icon
                        // center starts at 250 ms and lasts 250 ms, so the icon moves full size
                        // first and shrinks while it arrives.
                        ScaleAnimation shrink = new ScaleAnimation(1, 0, 1, 0,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        shrink.setStartOffset(250);
                        shrink.setDuration(250);
                        shrink.setFillAfter(true);

                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromX,
                                Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY,
                                Animation.ABSOLUTE, toY);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        translateAnimation.setInterpolator(new AccelerateInterpolator());

                        inroll.addAnimation(shrink);
                        inroll.addAnimation(translateAnimation);
                        inroll.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // When the flight ends the whitelist icon fades in from 0.2 alpha
                                // through its own animator, and the overlay copy is hidden.
                                whiteListIcon.setVisibility(View.VISIBLE);
                                whiteListIcon.setAlpha(0.2f);
                                floatIcon.setVisibility(View.GONE);
                                whiteListIcon.startAnimator();
                            }
                        });
                        floatIcon.startAnimation(inroll);
                    }
                }catch(Throwable e) {

                }
            }

            // The toggle is posted to run after the current touch event. The index i is read again
            // at that time.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    ProcessRunningInfo model = runningProcesses.get(i);

                    if (model != null) {
                        if (model.state == STATE_WHITELISTED) {
                            // 移除屏蔽
                            ++selectedCount;
                            selectedMemory += model.memorySize;
                            StatCounter.addEventCount(10016, 1);
                            model.state = STATE_SCANNED;
                            OptimizerHelper.removePackage(appContext,
                                    model.packageName);
                        } else {
                            // 加入屏蔽
                            --selectedCount;
                            selectedMemory -= model.memorySize;
                            StatCounter.addEventCount(10014, 1);
                            model.state = STATE_WHITELISTED;
                            OptimizerHelper.addPackage(appContext,
                                    model.packageName);
                        }

                        listAdapter.notifyDataSetChanged();
                    }

                    // SOURCE_WHITE_LIST sets the gauge directly instead of animating from 0.
                    updateBoostState(SOURCE_WHITE_LIST);
                }
            });
        }
    }

    /**
     * Chooses one of three states: 0 when the list is empty, 1 when every item is excluded, and 2
     * when at least one item would be cleaned. It then updates the button, tips, gauge and result
     * screen for the given source.
     */
    private void updateBoostState(int source) {
        // 加速完成之后重新计算
        long uePss = 0;
        if (source == SOURCE_BOOST) {
            // selectedMemory is captured before updateProcessList recomputes it, so uePss holds
            // the amount targeted by the boost that just finished. It is passed on to
            // BoostProgressActivity.
            uePss = selectedMemory;
            updateProcessList(runningProcesses, false);
        }

        int state;
        if (!(runningProcesses.size() > 0)) {
            state = 0;
        } else {
            if (!(selectedCount == 0)) {
                state = 2;
                if (source == SOURCE_BOOST) {
                    // After a boost that left items, the bottom panel slides out again.
                    Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.boost_slide_out);
                    bottomAnimatorLayout.startAnimation(anim);
                }
            } else {
                state = 1;
            }
        }

        boostButton.setEnabled(true);
        boostButton.setTextColor(getResources().getColor(R.color.pure_white));

        switch (state) {
            case 2: {
                boostDone = false;
                boostButton.setText(R.string.clean);
                // The selected count is inserted as highlighted text into the tips line.
                SpannableStringBuilder text = UiUtils.createHighlightedText(this, -2138832320, 0, "" + selectedCount);
                tipsText.setText(text);
                tipsText.setVisibility(View.VISIBLE);
                finishView.setVisibility(View.GONE);
                scanResultView.setVisibility(View.VISIBLE);

                // 需要清理 or 已经清理  流程上的区分
                float startProgress = 0.90F - (float) freedMemory / (totalMemory - minMemory);
                if (source == SOURCE_WHITE_LIST) {
                    boostView.setProgress(startProgress);
                } else {
                    boostView.animateProgress(0.0F, startProgress);
                }
                break;
            }
            case 1: {
                boostDone = true;
                boostButton.setText(R.string.done);

                switch (source) {
                    case SOURCE_BOOST: {
                        // A boost that left only excluded items fills the gauge to 1.0 and goes to
                        // the result screen.
                        boostView.animateProgress(0.0F, 1.0F);
                        showDefaultTips();
                        launchProgressDelayed(uePss);
                        showResult(source);
                        break;
                    }
                    case SOURCE_WHITE_LIST: {
                        //基于最大值0.9f，而不是1F
                        boostView.setProgress(0.9F);
                        showTaskCountTips();
                        break;
                    }
                    default: {
                        boostView.animateProgress(0.0F, 0.9F);
                        showTaskCountTips();
                    }
                }
                break;
            }
            case 0: {
                boostDone = true;
                boostView.animateProgress(0.0F, 1.0F);

                // 检测是否是加速完成之后的返回
                if (source == SOURCE_BOOST) {
                    launchProgressDelayed(uePss);

                    // If the gauge is still animating, the result waits until
                    // onProgressAnimationEnd.
                    if (boostView.isAnimating()) {
                        pendingShowResult = true;
                    } else {
                        pendingShowResult = false;
                        showResult(source);
                    }

                    // A complete boost starts the cooldown with the last CPU reading, then sends
                    // an empty update to a content provider URI. Failures of that update are
                    // swallowed.
                    if (runningProcesses.size() == 0) {
                        BoostCooldown.recordBoost(appContext, cpuTemperature);
                        Context context = appContext;
                        try {
                            Uri uri = Uri.parse("content://com.lanvavik.launcher.provider.APUS/booster");
                            ContentValues values = new ContentValues();
                            context.getContentResolver().update(uri, values, null, null);
                        } catch (Throwable ec) {
                        }
                    }
                } else {
                    showResult(source);
                }


                // && binds tighter than ||: the count tips appear after a scan once the cooldown
                // is over, or after any whitelist edit. Every other source shows the default tips.
                if (source == SOURCE_SCAN && BoostCooldown.isCooldownOver(appContext) ||
                        source == SOURCE_WHITE_LIST_EDIT) {
                    // 增加任务栏显示
                    showTaskCountTips();
                } else {
                    showDefaultTips();
                }

                break;
            }
            default:
                break;
        }
    }

    private void showDefaultTips() {
        tipsText.setText(R.string.memory_boost_tips_second);
    }

    /**
     * Counts the packages stored by OptimizerHelper. With none stored, the default tips are shown.
     */
    private void showTaskCountTips() {
        int count = OptimizerHelper.countEntries(getApplicationContext());
        if (count > 0) {
            SpannableStringBuilder text = UiUtils.createHighlightedText(this, R.string.removed_item_count, 0, String.valueOf(count));
            tipsText.setText(text);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            // 显示默认标题
            showDefaultTips();
        }
    }

    /**
     * Final step of the result transition. It completes the progress card and reports its
     * impression, then hides the gauge area. While the user has not scrolled the result list, it
     * counts showings under "sp_key_show_boot_none_guide_view_cnt" up to a maximum of 2.
     */
    private void showFinishView() {
        if (progressCard != null && progressCardInfo != null) {
            progressCard.progress = 1F;
            if (atlasSession != null) {
                atlasSession.dataController.reportImpression(progressCardInfo);
            }
        }
        Animation outAnim = AnimationUtils.loadAnimation(appContext, R.anim.shrink_from_right);
        outAnim.setDuration(200);

        mainView.setVisibility(View.GONE);
        int showTs = DefaultPrefs.getInt(appContext, "sp_key_show_boot_none_guide_view_cnt", 0);
        if (DefaultPrefs.getInt(appContext, "sp_key_show_boot_none_guide_view", 0) == 0 && showTs < 2) {
            showTs++;
            DefaultPrefs.putInt(appContext, "sp_key_show_boot_none_guide_view_cnt", showTs);
        }
    }

    /**
     * Switches from the gauge to the result feed. The feed session is built on the first call only
     * and reused afterwards. It is bound to the info flow view with its layout, config, card cache
     * and list delegate.
     */
    private void showResult(int lastSource) {
        scanResultView.setVisibility(View.INVISIBLE);
        finishView.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);

        // addResultCards reads lastSource, so it is stored before the feed is built below.
        this.lastSource = lastSource;

        if (recyclerView == null) {
            infoFlow = (AtlasInfoFlow) findViewById(R.id.info_flow);
            AtlasInfoFlow flow = infoFlow;

            AtlasReadyCallback onAtlasLoadStatus = new AtlasReadyCallback(this);

            AtlasSession builder = new AtlasSession(this, "tc_flow");
            builder.layoutResId = R.layout.atlas_boost_result_list_fragment;
            builder.config = FlowConfig.getInstance();
            builder.cardCache = new EventOffsetReporter(60400);
            builder.delegate = new ResultListAdapter(builder, 100);
            atlasSession = builder.bindFlow(flow, onAtlasLoadStatus);
            // The impression listener and scrollListener are attached only once, together with the
            // session.
            infoFlow.getAtlasInfoFlowRecyclerView().addOnScrollListener(new ImpressionScrollListener());
            recyclerView = (RecyclerView) infoFlow.findViewById(R.id.atlas_recycler_view);
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(scrollListener);
        }

        resultContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        // After a whitelist edit the finish view appears at once. Otherwise the feed plays a 600
        // ms slide animation first, and the finish view waits until the gauge animation ends as
        // well.
        if (lastSource != SOURCE_WHITE_LIST_EDIT) {
            // 再显示结果
            Animation outAnim = AnimationUtils.loadAnimation(appContext, R.anim.boost_slide_out);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!boostView.isAnimating()) {
                        pendingShowFinish = false;
                        showFinishView();
                    } else {
                        pendingShowFinish = true;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            outAnim.setDuration(600);
            infoFlow.startAnimation(outAnim);
        } else {
            pendingShowFinish = false;
            showFinishView();
        }

    }

    // 构建结果页卡片列表
    void addResultCards(List list) {
        int source = lastSource;
        progressCard = new ProgressCard();
        // After a whitelist edit the progress card starts full, because no boost animation will
        // fill it.
        if (source == SOURCE_WHITE_LIST_EDIT) {
            progressCard.progress = 1.0F;
        }
        progressCard.description = cpuTempDesc.getText();
        progressCard.clickListener = this;
        progressCard.height = topContainer.getHeight();
        // Before layout the top container height can be 0, so it falls back to 388 dp. At density
        // 3.0 that is 1,164 px.
        if (progressCard.height == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            progressCard.height = (int) (metrics.density * 388.0F);
        }
        progressCardInfo = ProcessTaskFactory.create(progressCard);
        list.add(progressCardInfo);
        if (ProbabilityUtils.isHit(RemoteConfig.getFloat(getApplicationContext(), "config", "show_ads_in_boost_none_possibility", 1.0F))) {
            Context applicationContext = getApplicationContext();
            List<AdLargeCard> adCards = new ArrayList<AdLargeCard>();
            NativeAd nativeAd = MainTopFeedLoader.getInstance(applicationContext).getValidAd();
            if (nativeAd != null) {
                NativeAdItems.addNativeAd(1, adCards, nativeAd);
            }
            if (adCards.size() > 0) {
                for (AdLargeCard adCard : adCards) {
                    list.add(ProcessTaskFactory.create(adCard));
                }
            }
        }
        FeatureCard featureCard = new FeatureCard();
        featureCard.title = getString(-1535513621);
        featureCard.summary = getString(-1845343881);
        featureCard.actionText = getString(-1680977658);
        featureCard.clickListener = new FeatureCardClickListener(this);
        featureCard.actionClickListener = featureCard.clickListener;
        featureCard.iconPlaceholderRes = -2073206314;
        list.add(ProcessTaskFactory.create(featureCard));
        ButtonCard chargingCard = ChargingCardFactory.createChargingCard(getApplicationContext(), 1);
        if (chargingCard != null) {
            ContentInfo<CardItem> chargingInfo = ProcessTaskFactory.createWithFlag(chargingCard);
            chargingCard.actionClickListener = chargingCard.clickListener = new ChargingCardClickListener(this, chargingCard, chargingInfo);
            list.add(chargingInfo);
        }
        AuthorizationCard authCard = AuthorizationCardFactory.create(getApplicationContext());
        if (authCard != null) {
            ContentInfo<CardItem> authInfo = ProcessTaskFactory.create(authCard);
            authCard.actionClickListener = authCard.clickListener = new AuthCardClickListener(this);
            list.add(authInfo);
            // Kept so that request code 102 in onActivityResult can remove this card once usage
            // access is granted.
            authCardInfo = authInfo;
        }
        getBaseContext();
        List promotionCards = new ArrayList<>();
        if (!promotionCards.isEmpty()) {
            for (PromotionCard promotionCard : (List<PromotionCard>) promotionCards) {
                list.add(ProcessTaskFactory.createWithFlag(promotionCard));
            }
        }
        TipCard tipCard = TipCardFactory.create(getApplicationContext());
        if (tipCard != null) {
            list.add(ProcessTaskFactory.createWithFlag(tipCard));
        }
    }

    /**
     * Tells whether this activity class is the top activity of one of the first two tasks
     * getRunningTasks returns. The home-key handler uses it so it only closes this screen. On
     * newer platform levels that call reports only the caller's own tasks.
     */
    private boolean isTopActivity() {
        ComponentName cn = new ComponentName(this, getClass());
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(2);
        if (taskList != null && !taskList.isEmpty()) {
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskList.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo taskInfo = iterator.next();
                if (taskInfo.topActivity != null && cn.equals(taskInfo.topActivity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registered only when the user chooses to grant access in the prompt. When the broadcast
     * arrives, the receiver starts the boost.
     */
    private void registerAccessibilityReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
            registerReceiver(accessibilityReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Cancels the background filter and pending messages, closes every dialog and overlay, and
     * releases the icon bitmap, feed session, receivers, ad listeners and loaders this screen set
     * up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (filterTask != null && filterTask.getStatus() == AsyncTask.Status.RUNNING) {
            filterTask.cancel(true);
        }
        handler.removeMessages(MSG_UNLOCK_CLICK);
        handler.removeMessages(MSG_SHOW_BOOST_GUIDE);
        handler.removeMessages(MSG_BOOST);
        // authDialog, whiteListTipDialog and boostGuideDialog may be null if they were never
        // shown; this helper is also used for them when they were.
        SystemUtils.dismissDialogSafely(authDialog);
        SystemUtils.dismissDialogSafely(whiteListTipDialog);
        SystemUtils.dismissDialogSafely(boostGuideDialog);

        if (menuPopup != null)
            SystemUtils.dismissDialogSafely(menuPopup.menuDialog);

        if (authWindow != null) {
            authWindow.dismiss();
        }

        if (boostWindow != null) {
            boostWindow.dismiss();
        }

        homeKeyWatcher.unregister();

        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }

        if (boostView != null) {
            boostView.stopScan();
        }

        if (atlasSession != null) {
            atlasSession.close();
        }

        // 清除垃圾扫描结果
        ScanResultHolder.getInstance().clear();

        if (receiverRegistered) {
            // The receiver is unregistered inside a try, so a failure cannot interrupt the rest of
            // the teardown.
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {
            }
        }

        MainTopFeedLoader.getInstance(appContext.getApplicationContext()).destroy();

        // If a surprise ad was shown on back, its listener stays registered, so the ad's destroy
        // event can still reach DelayedProcessKiller after this activity is gone.
        if (!surpriseAdShown) {
            SurpriseAdManager.getInstance(appContext);
            SurpriseAdManager.unregisterLifecycleListener(surpriseAdListener);
            SurpriseAdManager.getInstance(appContext).listener = null;
        }

        AdLifecycleListener lifecycleListener = exitAdListener;
        AdLifecycleRegistry.getInstance().unregister(lifecycleListener);
        exitAdListener = null;
        ActivityRouter.getInstance(appContext).release();

    }

    @Override
    public void onClick(View view) {
        // The junk, CPU and shuffle targets open their screens without the debounce. The boost and
        // whitelist buttons are debounced, and the settings button is debounced only for opening
        // its menu.
        switch (view.getId()) {
            case R.id.junk_files_img:
            case R.id.junk_files: {
                try {
                    // An expired clean timer starts a new junk scan. Otherwise the progress screen
                    // opens with size 0.
                    if (CleanTimeChecker.isCleanTimeExpired(appContext)) {
                        Intent intent = new Intent(getApplicationContext(), RubbishScanningActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // 构造0大小直接进主界面
                        Intent intent = new Intent(appContext, RubbishCleanProgressActivity.class);
                        intent.putExtra("junk_size", 0L);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } catch (Throwable e) {

                }
                break;
            }
            case R.id.cpu_temp_img:
            case R.id.cpu_temp_desc: {
                // Marks the CPU guide point as seen before opening the detector with the last
                // reading and entry point 1.
                DefaultPrefs.putInt(getApplicationContext(), "sp_key_show_cpu_guide_point", 1);
                Intent intent = new Intent(getApplicationContext(), CpuTempDetectorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("temp", cpuTemperature);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            }

            case R.id.boost: {
                if (clickLocked) {
                    break;
                }

                clickLocked = true;
                scheduleUnlock();

                // In the finished state the same button reads "done" and closes the screen.
                if (boostDone) {
                    if (!isFinishing()) {
                        finish();
                    }
                    StatCounter.addEventCount(10077, 1);
                } else {
                    long lastAuthTime = DefaultPrefs.getLong(appContext, "sp_key_show_auth_dialog", 0L);
                    long currentTimeMillis = System.currentTimeMillis();
                    boolean greaterThanDay = false;
                    // The prompt is due again once more than a day has passed since the last skip,
                    // or if the clock is now earlier than that time. For example, a skip at time t
                    // and a click at t + 25 h shows the prompt again.
                    if (currentTimeMillis - lastAuthTime > AUTH_INTERVAL || currentTimeMillis < lastAuthTime) {
                        greaterThanDay = true;
                    }
                    // The prompt appears only when the accessibility service is off, accessibility
                    // is supported, and the daily gap has passed. In every other case the boost
                    // starts at once.
                    if (!AccessibilityUtils.isAccessibilityServiceEnabled(this)
                            && AccessibilityUtils.isAccessibilitySupported() && greaterThanDay) {
                        if (authDialog == null) {
                            authDialog = new PromoDialog(this);
                            // The close button is hidden, so the user must either grant access or
                            // choose cancel.
                            authDialog.findViewById(R.id.btn_close).setVisibility(View.INVISIBLE);
                            authDialog.callback = new PromoDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int code) {
                                    switch (code) {
                                        case R.id.btn:
                                            // Granting access registers the receiver first, so the
                                            // enable broadcast can start the boost after the
                                            // settings screen returns. Request code 100 then
                                            // dismisses the overlay.
                                            registerAccessibilityReceiver();

                                            if (!AccessibilityUtils.isAccessibilityServiceEnabled(BoostMainActivity.this)
                                                    && AccessibilityUtils.isAccessibilitySupported()) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                try {
                                                    startActivityForResult(intent, 100);
                                                } catch (Exception e) {
                                                }

                                                authWindow = new AuthorizationWindow(BoostMainActivity.this);
                                                AuthorizationWindow window = authWindow;
                                                if (!window.isShown()) {
                                                    Context context = window.getContext();
                                                    // The overlay is added unless its context is an
                                                    // activity that is finishing. A failing addView is
                                                    // swallowed, but the window is still marked as shown
                                                    // and its watcher is registered.
                                                    if (context == null || !(context instanceof Activity)
                                                            || !((Activity) context).isFinishing()) {
                                                        try {
                                                            window.windowManager.addView(window, window.layoutParams);
                                                        } catch (Exception e) {
                                                        }
                                                        window.showing = true;
                                                        window.windowHelper.listener = window.listener;
                                                        window.windowHelper.register();
                                                    }
                                                } else {
                                                    window.showing = true;
                                                    window.windowHelper.listener = window.listener;
                                                    window.windowHelper.register();
                                                }

                                                StatCounter.addEventCount(10003, 1);
                                            }
                                            break;
                                        case R.id.btn_cancel: // 取消
                                            // 设置跳过权限引导时间
                                            DefaultPrefs.putLong(appContext, "sp_key_show_auth_dialog",
                                                    System.currentTimeMillis());
                                            // 发送消息继续扫描
                                            handler.removeMessages(MSG_BOOST);
                                            startBoost();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                        }

                        SystemUtils.showDialogSafely(authDialog);
                    } else {
                        // Same removal as above: a manual boost replaces any queued automatic one.
                        handler.removeMessages(MSG_BOOST);
                        startBoost();
                    }

                }
                break;
            }
            case R.id.btn_white_list:
                if (clickLocked) {
                    break;
                }

                clickLocked = true;
                scheduleUnlock();

                // Request code 101. The whitelist screen returns changed packages, which
                // onActivityResult applies.
                startActivityForResult(new Intent(this, UserWhiteListActivity.class), 101);
                break;
            case R.id.shuffle_icon: {
                // The statistics callback is set on a static field before the shuffle screen
                // opens.
                ShuffleCallbacks.listener = new ShuffleStatsCallback(this);

                Intent intent = new Intent(getApplicationContext(), RandomFbAdsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.common_setting: {
                if (!clickLocked) {
                    clickLocked = true;
                    scheduleUnlock();

                    showMoreMenu();
                }
                // The red dot is switched off for good even when the debounce dropped the menu
                // click.
                DefaultPrefs.putBoolean(appContext, "sp_key_message_box.guide_red.dot.switch", false);
                if (guideRedDot != null) {
                    guideRedDot.setVisibility(View.GONE);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Preloads result-screen ads, then starts the cleaning animation. The screen-type strategy
     * chooses what is loaded: 2 loads both the full-screen interstitial and the feed native ad, 1
     * only the interstitial, 0 only the native ad, and any other value neither.
     */
    private void startBoost() {
        InterstitialAdLoader.getInstance(getApplicationContext()).loadAfterFlashAd();
        // 方案切换，按照云控处理
        int screenType = ResultScreenAdConfig.getInstance(getApplicationContext()).getScreenTypeStrategy();
        if (screenType == 2) {
            BoostFullScreenInterstitialLoader.getInstance(getApplicationContext()).load();
            BoostFeedNativeAdLoader.getInstance(getApplicationContext()).load();
        } else if (screenType == 1) {
            BoostFullScreenInterstitialLoader.getInstance(getApplicationContext()).load();
        } else if (screenType == 0) {
            BoostFeedNativeAdLoader.getInstance(getApplicationContext()).load();
        }

        StatCounter.addEventCount(10007, 1);
        StatCounter.addEventCount(10049, 1);

        // When visible, the scan view fades out and the bottom panel slides out before cleaning
        // starts. In the background it starts immediately.
        if (resumed) {
            BoostView view = boostView;
            view.scanView.setVisibility(View.VISIBLE);
            AnimationHelper.animate(view.scanView,
                    new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F)});
            Animation animOut = AnimationUtils.loadAnimation(appContext,
                    R.anim.boost_suggestion_slide_out);
            animOut.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    runBoostAnimation();
                }
            });
            bottomAnimatorLayout.startAnimation(animOut);
        } else {
            runBoostAnimation();
        }
    }

    /**
     * Shows the BoostWindow and, if any item is not excluded, starts CleanThread on those items
     * together with the live runningProcesses list. boosting is set even when nothing is to be
     * cleaned.
     */
    private void runBoostAnimation() {
        List<ProcessRunningInfo> acleanCacheList = new java.util.ArrayList<ProcessRunningInfo>();

        for (ProcessRunningInfo process : runningProcesses) {
            if (!(process.state == STATE_WHITELISTED)) {
                acleanCacheList.add(process);
            }
        }

        BoostWindow.ProgressHolder holder = new BoostWindow.ProgressHolder();
        // The window starts from the gauge's current fill, or from 0 without a gauge.
        holder.progress = boostView == null ? 0 : boostView.getProgress();

        boostWindow = new BoostWindow(BoostMainActivity.this, new BoostWindow.BoostWindowListener() {
            @Override
            public void onDismissed(BoostWindow window) {
                boosting = false;

                // 重新排序
                ArrayList<ProcessRunningInfo> acleanCacheList = new ArrayList<ProcessRunningInfo>();
                for (ProcessRunningInfo process : runningProcesses) {
                    if (!(process.state == STATE_WHITELISTED)) {
                        acleanCacheList.add(process);
                    }
                }
                runningProcesses.clear();
                runningProcesses.addAll(acleanCacheList);
                java.util.Collections.sort(runningProcesses,
                        new ProcessSizeComparator());

                updateBoostState(SOURCE_BOOST);

                if (window != null) {
                    window.listener = null;
                }

                listAdapter.notifyDataSetInvalidated();
            }
        }, holder);

        BoostWindow window = boostWindow;
        List<ProcessRunningInfo> processes = runningProcesses;
        // Fades the window content in over 500 ms.
        ValueAnimator animator = AnimationHelper.animate(window.contentView,
                new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F)});
        animator.setDuration(500L);
        animator.start();
        if (acleanCacheList.size() > 0) {
            window.processes.clear();
            window.processes.addAll(acleanCacheList);
            window.adapter.notifyDataSetChanged();
            // The window shows only the first process as its current entry. An existing entry view
            // is passed back to getView and reused instead of being added again.
            if (window.adapter.getCount() > 0) {
                if (window.entryView == null) {
                    window.entryView = window.adapter.getView(0, window.entryView, null);
                    window.entryContainer.addView(window.entryView);
                } else {
                    window.entryView = window.adapter.getView(0, window.entryView, null);
                }
            }
            window.entryView.setVisibility(View.VISIBLE);
            // totalCount is the number of processes handed to CleanThread.
            window.totalCount = acleanCacheList.size();
            // Each boost creates its own HandlerThread named "boost" and a handler on its looper
            // for the window's background work.
            window.workerThread = new HandlerThread("boost");
            window.workerThread.start();
            window.workerHandler = new Handler(window.workerThread.getLooper());
            new CleanThread(window, acleanCacheList, processes).start();
        }

        boosting = true;
    }

    /**
     * Falls back to the package name when no label is found or the lookup throws.
     */
    private String getAppLabel(String pkgName) {
        String label = null;
        try {
            label = AppLabelUtils.getLabel(appContext, pkgName);
        } catch (Exception e) {
        }

        return label != null ? label : pkgName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After any returned result, records whether the accessibility service is now enabled.
        if (AccessibilityUtils.isAccessibilityServiceEnabled(this)) {
            StatCounter.addEventCount(10005, 1);
        } else {
            StatCounter.addEventCount(10004, 1);
        }
        switch (requestCode) {
            case 100:
                if (authWindow != null) {
                    authWindow.dismiss();
                }
                break;
            case 101: {
                // Applies edits made on the whitelist screen. RecoverList holds packages released
                // from the list, AddedList holds newly excluded ones.
                if (resultCode == RESULT_OK && data != null
                        && data != null) {
                    ArrayList<String> addedList = data.getStringArrayListExtra("AddedList");
                    ArrayList<String> recoverList = data.getStringArrayListExtra("RecoverList");
                    boolean updateList = false;
                    int i, len;
                    if (recoverList != null && recoverList.size() > 0) {
                        ProcessRunningInfo pr;
                        List<ProcessRunningInfo> addRunningList = new ArrayList<ProcessRunningInfo>();
                        len = recoverList.size();
                        for (i = 0; i < len; ++i) {
                            String s = recoverList.get(i);
                            // A released package still in the list just becomes selectable again.
                            // One no longer listed, for example dropped after a boost, is brought
                            // back from the full scan cache and appended.
                            pr = findRunningProcess(s);
                            if (pr != null) {
                                pr.state = STATE_SCANNED;
                            } else {
                                pr = findCachedProcess(s);
                                if (pr != null) {
                                    pr.state = STATE_SCANNED;
                                    addRunningList.add(pr);
                                }
                            }
                        }

                        if (!addRunningList.isEmpty()) {
                            runningProcesses.addAll(addRunningList);
                        }
                        updateList = true;
                    }

                    if (addedList != null && addedList.size() > 0) {
                        len = addedList.size();
                        for (i = 0; i < len; ++i) {
                            String pkgName = addedList.get(i);
                            ProcessRunningInfo pr = findRunningProcess(pkgName);
                            // Newly excluded packages are marked only when they are in the current
                            // list; the others are ignored.
                            if (pr != null) {
                                pr.state = STATE_WHITELISTED;
                            }
                        }
                        updateList = true;
                    }

                    if (updateList) {
                        // force bypasses the cooldown check, so the edit is shown even during a
                        // cooldown. SOURCE_WHITE_LIST_EDIT then skips the slide animation.
                        updateProcessList(runningProcesses, true);
                        updateBoostState(SOURCE_WHITE_LIST_EDIT);
                    }
                }
                break;
            }
            case 102: {
                // Request code 102, on API 21 and later: the authorization card is removed once
                // usage access has been granted.
                if (authCardInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (UsageAccessChecker.hasPermission(getApplicationContext())) {
                        // 有权限去掉授权卡片
                        if (infoFlow != null) {
                            infoFlow.removeCard(authCardInfo);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates the guide dialog on first use and reuses it, so onDestroy has one instance to
     * dismiss.
     */
    private void showBoostGuideDialog() {
        if (boostGuideDialog == null) {
            boostGuideDialog = new BoostGuideDialog(this);
        }

        SystemUtils.showDialogSafely(boostGuideDialog);
    }


    /**
     * Orders processes by memorySize, largest first. compare(A 50, B 30) returns 30 - 50 = -20, so
     * A comes before B.
     */
    private final class ProcessSizeComparator implements Comparator {
        private final Collator collator;

        public ProcessSizeComparator() {
            collator = Collator.getInstance();
            collator.setStrength(0);
        }

        @Override
        public final int compare(Object obj1, Object obj2) {
            ProcessRunningInfo pr1 = (ProcessRunningInfo) obj1;
            ProcessRunningInfo pr2 = (ProcessRunningInfo) obj2;
            return pr2.memorySize - pr1.memorySize;
        }
    }

    /**
     * Opens the custom popup menu whenever the system menu opens. Returning false suppresses the
     * system menu itself.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        showMoreMenu();
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single item so the options menu is not empty and the menu key reaches
        // onMenuOpened.
        menu.add("menu");

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Linear search by package name; returns the first match or null.
     */
    private ProcessRunningInfo findRunningProcess(String pkgName) {
        ProcessRunningInfo pr;
        int i, len;
        for (i = 0, len = runningProcesses.size(); i < len; ++i) {
            pr = runningProcesses.get(i);
            if (pr != null && pr.packageName.equals(pkgName)) {
                return pr;
            }
        }

        return null;
    }

    /**
     * The same search over the full scan cache.
     */
    private ProcessRunningInfo findCachedProcess(String pkgName) {
        ProcessRunningInfo pr;
        int i, len;
        for (i = 0, len = cachedProcesses.size(); i < len; ++i) {
            pr = cachedProcesses.get(i);
            if (pr != null && pr.packageName.equals(pkgName)) {
                return pr;
            }
        }

        return null;
    }

    // 防止快速连续点击
    private void scheduleUnlock() {
        // Removing the earlier message first restarts the 400 ms window on each locked click.
        handler.removeMessages(MSG_UNLOCK_CLICK);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_UNLOCK_CLICK), 400);
    }

    /**
     * Builds the popup once, anchored to the settings icon, and shows its dialog.
     */
    private void showMoreMenu() {
        if (menuPopup == null) {
            ImageView settingImageView = (ImageView) findViewById(R.id.common_setting);
            menuPopup = new MenuPopup(this, settingImageView, this);
        }
        SystemUtils.showDialogSafely(menuPopup.menuDialog);
    }

    /**
     * Runs the popup item chosen by the user. Ids without a case, such as 6, do nothing. Only item
     * 3, sharing, shares the click debounce.
     */
    @Override
    public final void onMenuAction(int menuId) {
        switch (menuId) {
            case 0: {
                Intent intent = new Intent("com.lanvavik.tools.booster.CUGD");
                intent.setClass(appContext, CoreService.class);
                appContext.startService(intent);
                break;
            }
            case 1:
                StatCounter.recordEvent(10011);
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case 2:
                //显示自动加速对话框
                StatCounter.recordEvent(10013);
                showBoostGuideDialog();
                break;
            case 3:
                if (clickLocked) {
                    break;
                }
                clickLocked = true;
                scheduleUnlock();

                Intent intShareDialog = new Intent(appContext, SnsShareDialogActivity.class);
                intShareDialog.putExtra("extra_sns_message", appContext.getString(R.string.share_booster_desc));
                intShareDialog.putExtra("extra_sns_subject", appContext.getString(R.string.share_booster));
                startActivity(intShareDialog);
                break;
            case 4: {
                FacebookOpener.openFacebookPage(appContext);
                break;
            }
            case 5: {
                try {
                    Intent intentVisitSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sample_team"));
                    intentVisitSite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intentVisitSite);
                } catch (Throwable e2) {
                    Toast.makeText(this,
                            getString(R.string.visit_website_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 7: {
                Intent intSetting = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intSetting);
                break;
            }
            case 8:
                AppLockPasswordActivity.start(this);
                break;
            case 9:
                DefaultPrefs.putBoolean(appContext, "sp_key_message_box.guide_new_function_alert", false);
                break;
            case 10: {
                DefaultPrefs.putBoolean(appContext, "sp_key_smart_lock.guide_red.dot.switch", false);

                boolean isLockOpen = false;
                // The lock screen counts as available only when the device is online and the cloud
                // value is exactly "true". Then the switch page opens; otherwise the guide page
                // opens.
                if (NetworkUtils.isConnected(getApplicationContext()) && "true".equals(CloudConfigManager.getConfigValue(BoostMainActivity.this, "charging_locker_enable", "false"))) {
                    isLockOpen = true;
                }

                if (isLockOpen) {
                    //仅显示充电屏锁开关页面
                    DismissActivity.start(getApplicationContext());
                    StatCounter.recordEvent(50599);
                } else {
                    //进入充电屏锁引导页面
                    StatCounter.recordEvent(50598);

                    Intent it2 = new Intent(getApplicationContext(), SmartLockGuideActivity.class);
                    startActivity(it2);
                }
                break;
            }
            case 11: {
                Intent intentMore = new Intent(getApplicationContext(), MoreOptionActivity.class);
                startActivity(intentMore);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Receives the filtered scan from ProcessFilterTask. It ignores results that arrive while
     * finishing, stops the scan animation and shows the whitelist button, fills the list and
     * state, and shows the one-time tips dialog. It always ends by running any queued automatic
     * boost.
     */
    @Override
    public final void onResult(List<ProcessRunningInfo> processes) {
        if (isFinishing())
            return;
        boostView.stopScan();
        showWhiteListView();

        //运行数据
        if (processes != null) {
            updateProcessList(processes, false);

            // 刷新加速状态界面
            updateBoostState(SOURCE_SCAN);

            // 提示我们的进程已经在空闲进程上了
            if (!DefaultPrefs.getBoolean(getApplicationContext(), "sp_key_show_white_list_dialog_tips", false)) {

                if (whiteListTipDialog == null) {
                    whiteListTipDialog = new TipsDialog(this);
                }

                if (whiteListTipDialog != null) {
                    int[] pos = new int[2];
                    listView.getLocationOnScreen(pos);
                    whiteListTipDialog.getWindow().setGravity(Gravity.BOTTOM);
                    // Positions the dialog's bottom edge at the top of the process strip. For
                    // example, a 1920 px tall screen with the strip at y 1500 gives an offset of
                    // 420 from the bottom.
                    whiteListTipDialog.getWindow().getAttributes().y = getResources().getDisplayMetrics().heightPixels - pos[1];

                    SystemUtils.showDialogSafely(whiteListTipDialog);
                }

                DefaultPrefs.putBoolean(getApplicationContext(), "sp_key_show_white_list_dialog_tips", true);
            }
        }

        // 刷新队列
        refreshIfPending();
    }

    /**
     * A non-empty scan is cached and filtered in the background, replacing any filter still
     * running, and the result comes back through onResult. A null or empty scan goes straight to
     * state 0.
     */
    private void onProcessesScanned(List list) {
        if (list != null && !list.isEmpty()) {
            cachedProcesses.clear();
            cachedProcesses.addAll(list);
            if (filterTask != null && filterTask.getStatus() == AsyncTask.Status.RUNNING) {
                filterTask.cancel(true);
            }
            filterTask = new ProcessFilterTask(this, this);
            filterTask.executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR, new List[]{cachedProcesses});
        } else {
            boostView.stopScan();
            updateProcessList(list, false);
            updateBoostState(SOURCE_SCAN);
            showWhiteListView();
        }
    }

    // 显示名单按钮
    private void showWhiteListView() {
        whiteListButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "restart" extra first starts the go-back bridge. The intent is then handled like a
        // launch, except that an automatic boost may run at once.
        if (intent != null && intent.getBooleanExtra("restart", false)) {
            BoostLauncher.startGobackBridge(appContext);
        }
        handleIntent(intent, false);
    }

    /**
     * Dispatches on "extra_from". Value 1 queues an automatic boost when accessibility commands
     * are waiting, the service is enabled and supported, and no boost is done or running. Values 2
     * and 3 reset "last_boost_success_time" to -1, and 4 opens the CPU detector with entry point
     * 2.
     */
    private void handleIntent(Intent intent, boolean onCreate) {
        if (intent != null) {
            int from = intent.getIntExtra("extra_from", 0);
            switch (from) {
                case 1:
                    CommandQuery query = new CommandQuery(appContext);
                    if (query.hasCommands() && AccessibilityUtils.isAccessibilityServiceEnabled(this)
                            && AccessibilityUtils.isAccessibilitySupported() && !boostDone && !boosting) {
                        handlePendingRefresh(onCreate);
                    }
                    break;
                case 2:
                case 3:
                    DefaultPrefs.putLong(appContext, "last_boost_success_time", -1L);
                    break;
                case 4:
                    //显示过热提醒的时候点击带到监测界面
                    Intent intent2 = new Intent(getApplicationContext(), CpuTempDetectorActivity.class);
                    intent2.putExtra("from", 2);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * During onCreate the list is still empty, so the boost waits for onResult. From onNewIntent
     * it is queued right away.
     */
    private void handlePendingRefresh(boolean onCreate) {
        pendingRefresh = true;

        // onCreate 中不执行，等扫描结果返回后执行
        if (!onCreate) {
            refreshIfPending();
        }
    }

    /**
     * Uses the flag once. The boost runs 500 ms later only if there is something in the list, and
     * a manual boost cancels it by removing MSG_BOOST.
     */
    private void refreshIfPending() {
        if (pendingRefresh) {
            pendingRefresh = false;
            if (runningProcesses.size() > 0) {
                handler.sendEmptyMessageDelayed(
                        MSG_BOOST,
                        500);
            }
        }
    }

    /**
     * Every start reports to the trackers and records a stats event.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PlayTracker.onStart(this);
        PlayVersionTracker.report(PLAYVERSION, this);
        EasyBundle.onMainActivityStart(getApplicationContext());
        StatCounter.recordEvent(55901);
    }

    /**
     * The result feed view and its session, both created by the first showResult call. The session
     * is closed in onDestroy.
     */
    AtlasInfoFlow infoFlow;
    SessionState atlasSession;
    /**
     * 内存扫描进程任务（单后台任务）
     */
    private ProcessFilterTask filterTask;
    /**
     * 扫描结果
     */
    private View scanResultView;
    /**
     * 加速完毕界面
     */
    private View finishView;
    /**
     * 待执行的自动加速
     */
    private boolean pendingRefresh;
    /**
     * Starts the boost when the accessibility service reports it is enabled, replacing any queued
     * automatic boost. Broadcasts that arrive while finishing are ignored.
     */
    private BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null
                    && "BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction()) && !isFinishing()) {
                handler.removeMessages(MSG_BOOST);
                startBoost();
            }
        }
    };
    /**
     * Bottom panel that slides out when a boost starts and again after a boost that left items.
     */
    private View bottomAnimatorLayout;
    private View mainView = null;

    /**
     * The progress card and its feed entry, set by addResultCards. showFinishView fills the card
     * to 1 and reports its impression.
     */
    ProgressCard progressCard;
    ContentInfo<CardItem> progressCardInfo;
    private RecyclerView recyclerView = null;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(0);
            if (firstPos == 0 && firstView != null) {
                firstView.getHeight();
                Math.abs(firstView.getTop());
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The first drag or fling on the result list marks the guide as seen, which stops
            // showFinishView from counting further showings.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                DefaultPrefs.putInt(appContext, "sp_key_show_boot_none_guide_view", 1);
            }
        }
    };
    /**
     * 最近一次显示结果页的来源
     */
    int lastSource = -1000;

    /**
     * 授权提示对话框
     */
    private PromoDialog authDialog;
    /**
     * 自动加速引导对话框
     */
    private BoostGuideDialog boostGuideDialog;
    /**
     * 通过accessibility授权对话框
     */
    AuthorizationWindow authWindow;
    /**
     * 返回键时是否已展示退出惊喜广告
     */
    private boolean surpriseAdShown;
    /**
     * Set only when an authorization card was added, so request code 102 can remove that card.
     */
    ContentInfo<CardItem> authCardInfo = null;

    private View titleLayout = null;
    private View resultContainer = null;
    View topContainer = null;

    /**
     * Tracks exit-clean ad entries with DelayedProcessKiller. The key is the hash code of the
     * entry's class, so entries of the same class share one key. A destroy event unregisters that
     * key together with this package's name.
     */
    AdLifecycleListener exitAdListener = new AdLifecycleListener() {
        @Override
        public void onAdCreated(Object entry) {
            entry.getClass().getSimpleName();
            DelayedProcessKiller.register(Integer.valueOf(entry.getClass().hashCode()));
        }

        @Override
        public void onAdDestroyed(Object entry) {
            entry.getClass().getSimpleName();
            DelayedProcessKiller.unregister(Integer.valueOf(entry.getClass().hashCode()), getPackageName());
        }
    };

    /**
     * Same bookkeeping for surprise ads. This listener outlives the activity when a surprise ad
     * was shown on back.
     */
    AdLifecycleListener surpriseAdListener = new AdLifecycleListener() {
        @Override
        public void onAdCreated(Object entry) {
            entry.getClass().getSimpleName();
            DelayedProcessKiller.register(Integer.valueOf(entry.getClass().hashCode()));
        }

        @Override
        public void onAdDestroyed(Object entry) {
            entry.getClass().getSimpleName();
            DelayedProcessKiller.unregister(Integer.valueOf(entry.getClass().hashCode()), getPackageName());
        }
    };

    /**
     * Puts a loaded native ad at the top of the result feed as a large ad card with click source
     * 1, and scrolls to it. Ads that load while finishing are dropped, and load failures are
     * ignored.
     */
    NativeAdLoadListener nativeAdListener = new NativeAdLoadListener() {
        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            if (nativeAd != null && !isFinishing()) {
                // 展示广告卡片
                AdLargeCard cardModel = new AdLargeCard();
                cardModel.nativeAd = nativeAd;
                // 设置当前点击来源
                cardModel.clickSource = 1;
                ContentInfo<CardItem> adContentInfo = ProcessTaskFactory.create(cardModel);
                infoFlow.insertCard(adContentInfo);
                infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
            }
        }

        @Override
        public void onAdFailed(NativeErrorCode nativeErrorCode) {

        }
    };
}
