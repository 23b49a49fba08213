/*
 * Prepares every process of the app before any component runs: the static block, attachBaseContext
 * and onCreate fill static fields of many SDKs with configuration and callback objects.
 * attachBaseContext installs the binder provider, Rx, the cache environment and the EasyBundle
 * module list, then attaches GlobalInit. onCreate returns at once in the crash process; otherwise
 * it installs crash reporting and runs shared setup, and the process name decides the rest. The
 * monitor process (package name plus ".monitor") gets the client-id reset, Lausanne, Guru, the
 * battery locker, scene reporting and splash, and the main process gets tracking, cache config and
 * account sync. The nested classes adapt SDK callbacks to StatCounter, StarkEventLogger,
 * NeptuneConfig or an activity launch.
 */
package com.miterix.clean.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvavik.common.config.CleanConfig;
import com.lanvavik.launcher.context.LauncherContext;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.libzurich.AdIdConnection;
import com.lanvavik.libzurich.ZurichManager;
import com.lanvavik.tools.booster.guru.BoosterGuruLibOperator;
import com.lanvavik.tools.booster.guru.GuruConfigBuilder;
import com.lanvavik.tools.booster.guru.PropFileHandler;
import com.lanvavik.tools.booster.guru.ResourceConfigBuilder;
import com.lanvavik.tools.booster.phone.state.CallStateMonitor;
import com.talmetec.SdkInitializer;
import com.bridge.BundleCallback;
import com.talmetec.XalConfig;
import com.bridge.GlobalHandler;
import com.talmetec.UserSceneTracker;
import com.daemon.accounts.AccountSync;
import com.sellelia.aar.applock.AppLockBinder;
import com.sellelia.aar.applock.AppLockConfig;
import com.sellelia.aar.applock.AppLockHolder;
import com.sellelia.aar.applock.AppLockManager;
import com.sellelia.aar.applock.IAppLock;
import com.sellelia.aar.applock.setup.AppLockSetup;
import com.bellara.easybundle.EasyBundle;
import com.libscene.userscene.SceneLog;
import com.libscene.userscene.SceneService;
import com.mimas.uninstall.UninstallMonitor;
import com.mimas.uninstall.config.UninstallConfig;
import com.miterix.clean.R;
import com.miterix.clean.service.CoreService;
import com.miterix.clean.ui.BoostMainActivity;
import com.rommel.rx.Rx;
import com.selritec.cache.core.CacheManager;
import com.selritec.cache.support.CacheSupportProvider;
import com.selritec.env.config.RubbishEnv;
import com.valtaza.ads.applock.AppLockAdProvider;
import com.valtaza.ads.provider.AppExitProvider;
import com.valtaza.ads.provider.CallShowProvider;
import com.valtaza.ads.provider.ScreenBoxListener;
import com.valtaza.ads.provider.ScreenBoxProvider;
import com.valtaza.ads.provider.ScreenLockProvider;
import com.titan.binder.mgr.BinderManager;
import com.tools.athene.Athene;
import com.tools.g3.G3Context;
import com.evlavio.global.utils.DefaultPrefs;
import com.evlavio.global.utils.SignatureVerifier;
import com.evlavio.global.utils.ResourceUtils;

import org.alex.analytics.Alex;
import org.alex.analytics.AlexSwitch;
import org.enceladus.appexit.core.AppExit;
import org.enceladus.callshow.CallShow;
import org.guru.Guru;
import org.guru.core.GuruLibOperator;
import org.guru.tracker.GuruTracker;
import crash.report.CrashHandler;
import org.interlaken.common.utils.ClientInfo;
import org.interlaken.common.utils.ProcessUtils;
import org.lausanne.Lausanne;
import org.mimas.todayrc.TodayRc;
import org.galvalor.data.prefs.PrefsBridge;
import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.batterylocker.monitor.BatteryLockerConfig;
import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;
import org.galvalor.sdk.router.ActivityRouter;
import org.galvalor.ship.ShipAdRegistry;
import org.galvalor.ship.ShipSdk;
import org.galvalor.splash.sdk.config.SplashSdk;
import org.galvalor.stark.init.StarkInit;
import org.galvalor.stark.interstitial.stats.InterstitialStats;
import org.galvalor.stark.stats.StarkStats;
import org.galvalor.starkconfig.StarkConfig;
import org.galvalor.starkconfig.StarkConfigHolder;
import org.galvalor.starkconfig.StarkPrefs;
import org.staturn.usersdk.UserSdk;
import org.uma.Uma;

import shared.core.ActivityRegistry;
import shared.core.GlobalInit;
import android.os.IBinder;
import com.cloud.property.binder.CloudPropertyBinder;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.thermal.core.binder.CpuTempBinder;
import com.mimas.uninstall.stats.UninstallReportListener;
import com.talmetec.StarkEventLogger;
import org.neptune.config.NeptuneConfig;
import java.util.List;
import org.homeplanet.info.ServerInfo;
import org.galvalor.splash.sdk.config.InfoProvider;
import org.galvalor.splash.sdk.config.LaunchCallback;
import org.galvalor.splash.sdk.stats.SplashStatsListener;
import com.evlavio.global.utils.WebUtils;
import org.galvalor.splash.sdk.activity.SplashMainActivity;
import org.staturn.usersdk.UserSdkReportListener;
import com.tools.athene.stats.AtheneReportListener;
import org.mimas.todayrc.stats.TodayReportListener;
import org.hera.crash.CrashConfig;
import org.hera.crash.CrashEventCallback;
import org.alex.analytics.biz.event.logger.BizLogger;
import org.galvalor.sdk.stats.SdkReportListener;
import com.miterix.clean.ui.SettingActivity;
import org.galvalor.sdk.listener.SettingsLauncher;

public class BoosterApplication extends Application {

    /**
     * Read from ProcessUtils in onCreate and compared against the package name and the monitor
     * name to pick process-specific steps. When it is null or empty, neither the main nor the
     * monitor branches run.
     */
    private String processName;
    /**
     * Assigned in onCreate and read by SplashInfoProvider and SplashListener. It stays null before
     * onCreate and in the crash process, because onCreate returns before assigning it there.
     */
    public static Context appContext;

    static {
        // Runs once when the class is loaded, which is before attachBaseContext and onCreate.
        SdkInitializer.initialize();
    }

    /**
     * Registered with SceneService by class, not by instance, so it is public static with the
     * implicit no-argument constructor. Events and flushes go straight to UserSceneTracker.
     */
    public static final class SceneEventReporter implements SceneLog.Reporter {
        @Override
        public final void onEvent(int code, Bundle bundle) {
            UserSceneTracker.logUserSceneEvent(code, bundle);
        }

        @Override
        public final void onFlush() {
            UserSceneTracker.reportUserScene();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered first so that later BinderManager.getBinder calls, such as the "key_applock"
        // lookup in onCreate, resolve through LocalBinderProvider.
        BinderManager.setProvider(new LocalBinderProvider(this));

        Rx.init(base);
        RubbishEnv.setProvider(new CacheSupportProvider(base));

        // Any exception here is swallowed. A missing string resource leaves EasyBundle.Config
        // partly filled and skips onApplicationAttachBaseContext, while GlobalInit.attach below
        // still runs.
        try {
            EasyBundle.Config.appName = getString(R.string.app_name);
            EasyBundle.Config.versionName = getString(R.string.app_version);
            EasyBundle.Config.buildNumber = getString(R.string.app_build);
            // Joins version and build with no separator, unlike APP_BUILD and AppInfo.versionName
            // in onCreate. For version "1.2" and build "34" this gives "1.234" here but "1.2.34"
            // there.
            EasyBundle.Config.fullVersion = getString(R.string.app_version) + getString(R.string.app_build);
            EasyBundle.Config.monitorProcess = "com.miterix.clean.monitor";
            // The array order is kept as given when handed to EasyBundle.Config.modules.
            final String[] moduleNames = {
                    "core",
                    "NotifyClean",
                    "Trade_NotifyAds",
                    "Trade_CallShow",
                    "Trade_AppExit",
                    "Trade_Locker_WM",
                    "Trade_NotifyBox",
                    "Trade_App_Lock",
                    "Trade_Splash",
                    "Trade_BackFull",
                    "Trade_Exit_Clean",
                    "Trade_Shuffle",
                    "Trade_CleanAppV1",
                    "Trade_Game_Boost",
                    "trade_recommend",
                    "Trade_SkConfig",
                    "ads"
            };
            EasyBundle.Config.modules = moduleNames;
            // Called only after every Config field above has been assigned.
            EasyBundle.onApplicationAttachBaseContext(base);
        } catch (Exception e) {
        }

        // Outside the try block, so it runs even when the EasyBundle setup throws.
        GlobalInit.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // In the crash process nothing below runs: appContext stays null and no SDK is configured.
        if (CrashHandler.isCrashProcess()) {
            return;
        }
        //Crash Reporter
        final String APP_BUILD = getString(ResourceUtils.getStringId(this, "app_version"))
                + "."
                + getString(ResourceUtils.getStringId(this, "app_build"));

        // APP_BUILD looks up the resource ids by name through ResourceUtils and joins version and
        // build with ".". The application is passed three times: as the owning BoosterApplication,
        // as the Application given to CrashConfig, and as the Application CrashReporter reads its
        // settings from.
        CrashHandler.install(this,
                new CrashReporter(
                        this, this, getString(R.string.app_name),
                        APP_BUILD, "YOUR_PRODUCT_ID", this)
        );

        processName = ProcessUtils.getCurrentProcessName();
        //Initializes the UserSDK
        {
            getApplicationContext();
            // Both UserSdk hooks are static, so they are set in every process that gets past the
            // crash check.
            UserSdkCallback callback = new UserSdkCallback(this);
            UserSdkReporter reportListener = new UserSdkReporter(this);
            UserSdk.callback = callback;
            UserSdk.reportListener = reportListener;
        }

        appContext = getApplicationContext();
        // Fills G3Context only when it is still null, so an earlier value is kept. A null
        // appContext leaves it null.
        if (G3Context.context == null) {
            G3Context.context = appContext != null ? appContext.getApplicationContext() : null;
        }

        Uma.init(appContext);

        LauncherContext.appContext = appContext;

        // Initialises Stark with the application context in every process. The monitor branch
        // calls init again on the router's context.
        StarkInit.getInstance(appContext).init();

        // The Zurich connection object is passed to bindService as the ServiceConnection. The
        // advertising-ID service bind is tried only when the Play Store package is installed, and
        // a bind failure is ignored.
        AdIdConnection client = ZurichManager.getInstance(appContext).adIdConnection;
        if (SignatureVerifier.isPackageInstalled(client.context, "com.android.vending")) {
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            try {
                // 1 = Context.BIND_AUTO_CREATE
                client.context.getApplicationContext().bindService(intent, client, 1);
            } catch (Exception e) {
            }
        }

        processName = ProcessUtils.getCurrentProcessName();
        if (appContext != null) {
            try {
                // Rx is set up again with the application context. Any throwable here leaves
                // AppInfo.versionName unset, which otherwise takes the "version.build" form, for
                // example "1.2.34".
                Rx.init(appContext);
                AppInfo.versionName = appContext.getString(R.string.app_version) + "." + appContext.getString(R.string.app_build);
            } catch (Throwable e) {
            }
        }
        try {
            // Loading the class here runs AsyncTask's static initialiser on the thread running
            // onCreate, the main thread. A failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
        }
        AppSetup.init(this);

        //开始监听通话状态
        {
            // getSystemService("phone") returns the TelephonyManager. Its listener stays
            // registered for the life of the process, and onTerminate does not remove it.
            CallStateMonitor callStateMonitor = CallStateMonitor.getInstance(this);
            // 32 = PhoneStateListener.LISTEN_CALL_STATE
            ((TelephonyManager) callStateMonitor.context.getSystemService("phone")).listen(callStateMonitor.listener, 32);
        }

        // This check derives the monitor name from the package, while later checks hard-code
        // "com.miterix.clean.monitor". The two agree only while the package is com.miterix.clean.
        if (!TextUtils.isEmpty(processName)
                && (getPackageName() + ".monitor").equals(processName)) {
            // True when ClientInfo already holds a non-empty client id, which is the case the
            // one-time reset below clears.
            final boolean hasClientId
                    = !TextUtils.isEmpty(ClientInfo.getClientId(this, ""));
            //旧的clientId只清除一次，之后使用新的clientId
            boolean needReset = false;
            // Migration flag: 0 means not yet done. The flag is set to 1 whether or not an id
            // existed, so this block runs once per install data. For example, the first launch
            // with stored id "abc" clears it and sets needReset; the next launch reads 1, skips
            // it, and needReset stays false.
            if (DefaultPrefs.getInt(this, "sp_key_use_new_client_id", 0) == 0) {
                if (hasClientId) {
                    ClientInfo.setClientId(this, "");
                    needReset = true;
                }
                DefaultPrefs.putInt(this, "sp_key_use_new_client_id", 1);
            }

            //Lausanne
            Lausanne.load(this, "lausanne-3.0.0");

            //Guru
            {
                // The Guru plug config is set before the operator is built and initialised.
                Guru.setPlug(new GuruConfigBuilder(this).build());
                GuruLibOperator operator = new BoosterGuruLibOperator(this, new PropFileHandler(this), new ResourceConfigBuilder(this));
                Guru guru = Guru.getInstance();
                // Installs the new operator only when Guru has none yet.
                if (guru.operator == null) {
                    guru.operator = operator;
                }
                operator.init();
                if (needReset) {
                    // Runs only in the launch that cleared ClientInfo's id above, telling Guru's
                    // current operator to drop its client id as well.
                    Guru.getInstance().operator.setClientId(null);
                }
            }
        }
        // Set in every process, not only the monitor.
        Athene.setReportListener(new AtheneReporter(this));

        // Current versionCode of the installed package, compared below with Guru's install version
        // to decide first-time install.
        AppInfo.versionCode = SignatureVerifier.getVersionCode(
                appContext, appContext.getPackageName());

        // Runs in every process, after attachBaseContext has already run
        // onApplicationAttachBaseContext.
        EasyBundle.onApplicationCreate(appContext, new BundleCallback());

        // Alex
        Alex.setEnabled(AlexSwitch.ENABLE_ALEX,
                XalConfig.getInstance(appContext).getInt("xal.alex.enable", 1) == 1);

        Alex.setEnabled(AlexSwitch.ENABLE_NEW_INSTALL_STRATEGY,
                XalConfig.getInstance(appContext).getInt("xal.alex.install.strategy.enable", 1) == 1);

        // DismissActivity is registered before GlobalInit.init.
        ActivityRegistry.register(DismissActivity.class);

        GlobalInit.init(this, GlobalHandler.class);

        // saturn
        if (XalConfig.getInstance(appContext).getInt("xal.alex.starksdk.enable", 1) == 1) {
            //Stark AdSDK Listeners
            StarkStats.setEventCallback(new StarkEventListener(this));
            // Registered under the same cloud switch as StarkEventListener, and sends to the same
            // logger.
            InterstitialStats.setEventCallback(new InterstitialEventListener(this));
        }

        // These two flags are copied into ShipSdk below and decide whether ShipSdk registers the
        // screen receiver.
        boolean isMainProcess = !TextUtils.isEmpty(processName) && processName.equals(getPackageName());
        boolean isMonitorProcess = !TextUtils.isEmpty(processName) && processName.equals("com.miterix.clean.monitor");

        if(!TextUtils.isEmpty(processName) && processName.equals("com.miterix.clean.monitor")) {
            // saturn
            // init battery locker
            ActivityRouter batteryAdModel = ActivityRouter.getInstance(getApplicationContext());
            // The builder's settings launcher, icon and report listener are filled before
            // BatteryLockerConfig is built. The config instance is assigned before
            // BatteryMonitor.start.
            BatteryLockerConfig.Builder config = new BatteryLockerConfig.Builder();
            config.settingsLauncher = new SettingsOpener(this);
            config.notifyIconId = R.drawable.ic_launcher;
            config.reportListener = new BatteryLockerReportListener(this);

            StarkInit.getInstance(batteryAdModel.context).init();
            BatteryLockerConfig.instance = new BatteryLockerConfig(config, (byte) 0);
            BatteryMonitor.start(batteryAdModel.context);
            Uma.init(batteryAdModel.context);
            // Sets BoostMainActivity as the router's main activity.
            ActivityRouter.setMainActivity(BoostMainActivity.class);
            // scene report
            SceneService.setReporterClass(this, SceneEventReporter.class);
            // Scene reporting starts disabled until the user consents. UserSdkCallback.onAgreed or
            // setUserSdkEnabled writes this preference to true.
            boolean enable = DefaultPrefs.getBoolean(appContext, "sp_key_user_sdk_enable", false);
            SceneService.setEnabled(appContext, enable);
            // The three behaviour reports below default to on when the cloud key is absent. The
            // base-info report further down defaults to 0, so it stays off unless the cloud value
            // is 1.
            boolean installedApp = XalConfig.getInstance(appContext).getInt("user.behavior.install.app.list.report", 1) == 1;
            SceneService.setFeatureEnabled(this, com.libscene.userscene.feature.SceneFeature.FEATURE_INSTALLED_APP_LIST_REPORT, installedApp);
            boolean appUsage = XalConfig.getInstance(appContext).getInt("user.behavior.app.op.event", 1) == 1;
            SceneService.setFeatureEnabled(this, com.libscene.userscene.feature.SceneFeature.FEATURE_BEHAVIOR_INFO_REPORT, appUsage);
            boolean appUsageInfo = XalConfig.getInstance(appContext).getInt("user.behavior.app.usage.info.report", 1) == 1;
            SceneService.setFeatureEnabled(this, com.libscene.userscene.feature.SceneFeature.FEATURE_APP_USAGE_INFO_REPORT, appUsageInfo);
            boolean baseInfo = XalConfig.getInstance(appContext).getInt("user.behavior.base.info.location.report", 0) == 1;
            SceneService.setFeatureEnabled(this, com.libscene.userscene.feature.SceneFeature.FEATURE_BASE_INFO_REPORT, baseInfo);

            // splash
            SplashInfoProvider splashInfoProvider = new SplashInfoProvider(this);
            SplashListener splashListener = new SplashListener(this);
            SplashReportListener splashReportListener = new SplashReportListener(this);
            // The splash SDK reads the host, app id, channel, signature hash and client id through
            // these static hooks, and opens the main screen through the launch callback.
            SplashSdk.infoProvider = splashInfoProvider;
            SplashSdk.launchCallback = splashListener;
            SplashSdk.statsListener = splashReportListener;
        }


        // applock

        AppLockSetup.Builder builder = AppLockSetup.Builder.create();
        getApplicationContext();
        // AppLockAdProvider is set as the builder's ad class, and the builder goes into
        // AppLockSetup before its settings exist. The settings are created afterwards and take the
        // builder's listener and handler only when those are non-null.
        builder.adClass = AppLockAdProvider.class;
        Context lockContext = getApplicationContext();
        AppLockSetup.instance = new AppLockSetup(lockContext, builder, (byte) 0);
        builder.settings = AppLockConfig.Settings.create();
        if (builder.lockListener != null) {
            builder.settings.lockListener = builder.lockListener;
        }
        if (builder.lockHandler != null) {
            builder.settings.lockHandler = builder.lockHandler;
        }
        AppLockConfig.Settings lockSettings = builder.settings;
        Context lockAppContext = lockContext.getApplicationContext();
        // After AppLockConfig is created, default handler and listener objects fill whichever of
        // the two is still null.
        AppLockConfig.instance = new AppLockConfig(lockAppContext, (byte) 0);
        if (lockSettings.lockHandler == null) {
            lockSettings.lockHandler = new AppLockConfig.DefaultLockHandler(lockAppContext);
        }
        if (lockSettings.lockListener == null) {
            lockSettings.lockListener = new AppLockConfig.DefaultLockListener(lockAppContext);
        }
        builder.lockManager = new AppLockManager(lockContext.getApplicationContext());
        AppLockHolder.set(builder.lockManager);
        // Gets the lock manager's binder via the "key_applock" key, which LocalBinderProvider maps
        // to AppLockBinder.getBinder, and wraps it as an IAppLock interface.
        AppLockBinder.setService(IAppLock.Stub.asInterface(BinderManager.getBinder(this, "key_applock")));

        // Typed preference reads through PrefsBridge are served by NeptuneConfig via
        // StorageProvider.
        PrefsBridge.provider = new StorageProvider(this);

        TodayRc.openMainCallback = new TodayMainOpener(this);
        TodayRc.reportListener = new TodayReporter(this);

        try {
            // Main process only. An exception records stat event 806 and prints the trace, and
            // startup continues.
            if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
                GuruTracker.track("a", appContext);
                CacheManager.setConfig(CleanConfig.defaultConfig);
            }
        } catch (Exception e) {
            StatCounter.recordEvent(806);
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(processName) && getPackageName().equals(processName)) {
            // Account sync runs only in the main process, with CoreService's class name.
            AccountSync.start(appContext, CoreService.class.getName());
        }

        // True when Guru reports no install version (0) or the same version as now. For example,
        // installed 120 and current 120 gives true, while installed 118 updated to 120 gives
        // false.
        long installedVersionCode = Guru.getInstallVersionCode(getApplicationContext());
        boolean isFirstTimeInstall =
                installedVersionCode == 0 || installedVersionCode == AppInfo.versionCode;

        Context configContext = getApplicationContext();
        StarkConfig.Builder configBuilder = new StarkConfig.Builder();
        configBuilder.firstTimeInstall = isFirstTimeInstall;
        StarkConfig starkConfig = new StarkConfig(configBuilder, (byte) 0);
        StarkConfigHolder.context = configContext;
        StarkConfigHolder.config = starkConfig;
        // The first-init timestamp is written only while the stored value is 0, so later launches
        // keep the first time. It goes straight into the "starkconfig_prefs" file in private mode.
        if (StarkPrefs.getLong(configContext, "pref_newuser_init_time") == 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor editor = configContext.getSharedPreferences("starkconfig_prefs", 0)
                    .edit();
            editor.putLong("pref_newuser_init_time", currentTimeMillis);
            editor.apply();
        }

        Context uninstallContext = getApplicationContext();
        UninstallConfig.Builder uninstallBuilder = new UninstallConfig.Builder();
        uninstallBuilder.reportListener = new UninstallReporter(this);
        // Every uninstall-monitor stat code is forwarded to StatCounter through UninstallReporter.
        UninstallMonitor.init(uninstallContext, new UninstallConfig(uninstallBuilder, (byte) 0));

        // Each feature flag is set to true before its provider is placed in ShipAdRegistry, and
        // the block below reads both flags and providers.
        ShipSdk sdkManager = ShipSdk.getInstance(this);
        sdkManager.processName = processName;
        sdkManager.isMainProcess = isMainProcess;
        sdkManager.isMonitorProcess = isMonitorProcess;
        sdkManager.screenLockEnabled = true;
        ScreenLockProvider screenLockProvider = new ScreenLockProvider();
        ShipAdRegistry.getInstance().screenLockProvider = screenLockProvider;
        sdkManager.screenBoxEnabled = true;
        ScreenBoxProvider screenBoxProvider = new ScreenBoxProvider();
        ShipAdRegistry.getInstance().screenBoxProvider = screenBoxProvider;
        ScreenBoxListener screenBoxListener = new ScreenBoxListener();
        ShipAdRegistry.getInstance().screenBoxListener = screenBoxListener;
        sdkManager.appExitEnabled = true;
        AppExitProvider appExitProvider = new AppExitProvider();
        ShipAdRegistry.getInstance().appExitProvider = appExitProvider;

        // Both strings are read from resources in every process.
        AppExit.setUsageAccessTexts(
                appContext.getResources().getString(R.string.usage_access_notify_title),
                appContext.getResources().getString(R.string.usage_access_notify_summary));

        sdkManager.callShowEnabled = true;
        CallShowProvider callShowProvider = new CallShowProvider();
        ShipAdRegistry.getInstance().callShowProvider = callShowProvider;

        // Runs only after ShipSdk reports it is initialised. Each feature has its own try block,
        // so a failure in one does not skip the others.
        if (ShipSdk.isInitialized()) {
            Context context = ShipSdk.getContext();
            try {
                if (sdkManager.appExitEnabled) {
                    AppExit.init(context);
                    AppExit.setProvider(ShipAdRegistry.getInstance().appExitProvider);
                }
            } catch (Exception e) {
            }
            // The flags above are both true, so the SCREEN_ON/SCREEN_OFF receiver is registered
            // only in the monitor process.
            if (sdkManager.isMonitorProcess) {
                try {
                    if (sdkManager.screenLockEnabled || sdkManager.screenBoxEnabled) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.intent.action.SCREEN_ON");
                        filter.addAction("android.intent.action.SCREEN_OFF");
                        context.registerReceiver(sdkManager.screenReceiver, filter);
                    }
                } catch (Exception e) {
                }
            }
            try {
                if (sdkManager.callShowEnabled) {
                    CallShow.init(context);
                    CallShow.provider = ShipAdRegistry.getInstance().callShowProvider;
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Passes straight through to Application.startActivity. UserSdkCallback and TodayMainOpener
     * launch through this override.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on devices this cleanup
     * does not run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        ActivityRouter.getInstance(appContext).release();
        try {
            ShipSdk feeSDk = ShipSdk.getInstance(this);
            Context context = ShipSdk.getContext();
            if (context != null) {
                try {
                    // Unregistering a receiver that was never registered throws
                    // IllegalArgumentException, as in processes other than the monitor. The inner
                    // catch ignores it so the static ShipSdk fields are still cleared.
                    context.unregisterReceiver(feeSDk.screenReceiver);
                } catch (Exception e) {
                }
            }
            ShipSdk.context = null;
            ShipSdk.instance = null;
        } catch (Exception e) {

        }
    }

    /**
     * Maps four service keys to binders built on the application context, and returns null for any
     * other key, including null.
     */
    static final class LocalBinderProvider implements BinderManager.BinderProvider {
        final BoosterApplication application;

        LocalBinderProvider(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final IBinder getService(String key) {
            if ("cpu_temp".equals(key)) {
                return CpuTempBinder.getBinder(this.application.getApplicationContext());
            } else if ("cloud_config".equals(key)) {
                return CloudConfigManager.getInstance(this.application.getApplicationContext());
            } else if ("cloud_property".equals(key)) {
                return CloudPropertyBinder.getBinder(this.application.getApplicationContext());
            } else if ("key_applock".equals(key)) {
                return AppLockBinder.getBinder(this.application.getApplicationContext());
            }

            return null;
        }
    }

    /**
     * Forwards uninstall-monitor stat codes unchanged to StatCounter.
     */
    static final class UninstallReporter implements UninstallReportListener {
        final BoosterApplication application;

        UninstallReporter(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void reportCode(int code) {
            StatCounter.recordEvent(code);
        }
    }

    /**
     * Forwards Stark ad events to StarkEventLogger. It is registered only while the cloud switch
     * "xal.alex.starksdk.enable" reads 1.
     */
    static final class StarkEventListener implements StarkStats.StarkEventCallback {
        final BoosterApplication application;

        StarkEventListener(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void onEvent(int code, Bundle bundle) {
            StarkEventLogger.logEvent(code, bundle);
        }

        @Override
        public final void onEventBundle(Bundle bundle) {
            StarkEventLogger.logSessionEvent(bundle);
        }
    }

    /**
     * Same forwarding as StarkEventListener, for interstitial ad events.
     */
    static final class InterstitialEventListener implements InterstitialStats.InterstitialEventCallback {
        final BoosterApplication application;

        InterstitialEventListener(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void onEvent(int code, Bundle bundle) {
            StarkEventLogger.logEvent(code, bundle);
        }

        @Override
        public final void onEventBundle(Bundle bundle) {
            StarkEventLogger.logSessionEvent(bundle);
        }
    }

    /**
     * Each typed read delegates to NeptuneConfig with the caller's context and default. The held
     * application is not used.
     */
    static final class StorageProvider implements PrefsBridge.ValueProvider {
        final BoosterApplication application;

        StorageProvider(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final String getString(Context context, String key, String defaultValue) {
            return NeptuneConfig.getString(context, key, defaultValue);
        }

        @Override
        public final long getLong(Context context, String key, long defaultValue) {
            return NeptuneConfig.getLong(context, key, defaultValue);
        }

        @Override
        public final int getInt(Context context, String key, int defaultValue) {
            return NeptuneConfig.getInt(context, key, defaultValue);
        }

        @Override
        public final double getDouble(Context context, String key, double defaultValue) {
            return NeptuneConfig.getDouble(context, key, defaultValue);
        }
    }

    /**
     * Reads the static appContext, which onCreate assigns before installing this provider. The
     * client id falls back to "", while CrashReporter falls back to "0".
     */
    static final class SplashInfoProvider implements InfoProvider {
        final BoosterApplication application;

        SplashInfoProvider(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final List<String> getHosts() {
            return ServerInfo.getHosts(BoosterApplication.appContext);
        }

        @Override
        public final String getAppId() {
            return ServerInfo.getAppId(BoosterApplication.appContext);
        }

        @Override
        public final String getChannel() {
            return ServerInfo.getChannel(BoosterApplication.appContext);
        }

        /**
         * Returns the signature hash held by the Lausanne instance, which the monitor branch loads
         * before this provider is installed.
         */
        @Override
        public final byte[] getSignatureHash2() {
            return Lausanne.getInstance().getSignatureHash();
        }

        @Override
        public final String getClientId() {
            return ClientInfo.getClientId(BoosterApplication.appContext, "");
        }
    }

    static final class SplashListener implements LaunchCallback {
        final BoosterApplication application;

        SplashListener(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void openMainActivity() {
            // Uses the static appContext set in onCreate. NEW_TASK is required when starting an
            // activity from it.
            Intent launchIntent = new Intent(BoosterApplication.appContext, BoostMainActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BoosterApplication.appContext.startActivity(launchIntent);
        }
    }

    static final class SplashReportListener implements SplashStatsListener {
        final BoosterApplication application;

        SplashReportListener(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void reportCode(int code) {
            StatCounter.recordEvent(code);
        }
    }

    /**
     * Holds the user's consent state in the "sp_key_user_sdk_enable" preference and keeps
     * SceneService in step with it.
     */
    static final class UserSdkCallback implements UserSdk.Callback {
        final BoosterApplication application;

        UserSdkCallback(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void openPrivacyPolicy() {
            // Opens the fixed privacy-policy page through WebUtils with the application context.
            WebUtils.openUrl(this.application.getApplicationContext(),
                    "http://static.update.example/privacy/privacypolicy.html");
        }

        @Override
        public final void onAgreed() {
            // Consent is saved before scene reporting is enabled, so the next process start reads
            // true in the monitor branch.
            DefaultPrefs.putBoolean(this.application.getApplicationContext(), "sp_key_user_sdk_enable", true);
            SceneService.setEnabled(this.application.getApplicationContext(), true);
            Intent launchIntent = new Intent(this.application.getApplicationContext(), BoostMainActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags replaces any other flags with NEW_TASK, which starting an activity from the
            // application requires.
            this.application.startActivity(launchIntent);
        }

        @Override
        public final void openSplash() {
            Intent intent = new Intent(this.application.getApplicationContext(), SplashMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the splash screen in a new task from the application context.
            this.application.startActivity(intent);
        }

        /**
         * Reads the sp_key_user_sdk_enable preference that onAgreed writes.
         */
        @Override
        public final boolean isUserSdkEnabled() {
            return DefaultPrefs.getBoolean(this.application.getApplicationContext(), "sp_key_user_sdk_enable", false);
        }

        @Override
        public final void setUserSdkEnabled(boolean enabled) {
            // Writes the preference and toggles SceneService together, so both show the same
            // state.
            DefaultPrefs.putBoolean(this.application.getApplicationContext(), "sp_key_user_sdk_enable", enabled);
            SceneService.setEnabled(this.application.getApplicationContext(), enabled);
        }
    }

    /**
     * Forwards UserSdk stat codes unchanged to StatCounter.
     */
    static final class UserSdkReporter implements UserSdkReportListener {
        final BoosterApplication application;

        UserSdkReporter(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void reportCode(int code) {
            StatCounter.recordEvent(code);
        }
    }

    /**
     * Forwards Athene stat codes unchanged to StatCounter.
     */
    static final class AtheneReporter implements AtheneReportListener {
        final BoosterApplication application;

        AtheneReporter(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void reportCode(int code) {
            StatCounter.recordEvent(code);
        }
    }

    static final class TodayMainOpener implements TodayRc.OpenMainCallback {
        final BoosterApplication application;

        TodayMainOpener(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void openMain() {
            Intent launchIntent = new Intent(this.application.getApplicationContext(), BoostMainActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context. setFlags
            // replaces any other flags.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.application.startActivity(launchIntent);
        }
    }

    /**
     * Forwards TodayRc stat codes unchanged to StatCounter.
     */
    static final class TodayReporter implements TodayReportListener {
        final BoosterApplication application;

        TodayReporter(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void reportCode(int code) {
            StatCounter.recordEvent(code);
        }
    }

    /**
     * Settings are read through reportedApp. The application field is stored but not read in this
     * class.
     */
    static final class CrashReporter extends CrashConfig {
        final BoosterApplication application;
        final Application reportedApp;

        CrashReporter(BoosterApplication boosterApplication, Application app, String appName, String appBuild,
                String productId, Application application) {
            super(app, appName, appBuild, productId);
            this.application = boosterApplication;
            this.reportedApp = application;
        }

        @Override
        protected final String getHostUrl() {
            // The key suffix is (current millis mod 9) + 1, so it ranges 1 to 9. For example, at
            // 1000 ms, 1000 % 9 = 1 and the key is "cloud.url.host2".
            return XalConfig.getInstance(this.reportedApp).getString("cloud.url.host" + ((System.currentTimeMillis() % 9) + 1));
        }

        @Override
        public final String getClientId() {
            // Falls back to "0" when no client id is stored.
            return ClientInfo.getClientId(this.reportedApp, "0");
        }

        @Override
        public final String getChannel() {
            return ClientInfo.getChannel(this.reportedApp);
        }

        @Override
        protected final CrashEventCallback createCallback() {
            // Each call returns a new listener bound to this reporter.
            return new CrashEventListener(this);
        }
    }

    static final class CrashEventListener implements CrashEventCallback {
        final CrashReporter reporter;

        CrashEventListener(CrashReporter crashReporter) {
            this.reporter = crashReporter;
        }

        @Override
        public final void onEvent(int code, String name, Bundle bundle) {
            // Looks up the BizLogger by the given name and logs the code and bundle to it.
            BizLogger.getInstance(name)
                    .logEvent(code, bundle);
        }
    }

    /**
     * Forwards battery-locker stat codes unchanged to StatCounter.
     */
    static final class BatteryLockerReportListener implements SdkReportListener {
        final BoosterApplication application;

        BatteryLockerReportListener(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void reportCode(int code) {
            StatCounter.recordEvent(code);
        }
    }

    /**
     * Used by the battery locker config in the monitor process to open SettingActivity.
     */
    static final class SettingsOpener implements SettingsLauncher {
        final BoosterApplication application;

        SettingsOpener(BoosterApplication boosterApplication) {
            this.application = boosterApplication;
        }

        @Override
        public final void openSettings() {
            Intent intent = new Intent(this.application.getApplicationContext(), SettingActivity.class);
            // addFlags keeps any existing flags. NEW_TASK is needed because the application
            // context starts the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.application.getApplicationContext().startActivity(intent);
        }
    }
}
