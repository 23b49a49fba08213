/*
 * Static start-up of the module bundle. The base context kept at attach time is replaced by the
 * application context on create, which also keeps the callback for other classes in this package.
 * The core hooks run in every process when "core" is listed, but the scheduler's receivers are
 * registered only in the process whose name equals Config.monitorProcess. onMainActivityStart
 * sends the broadcast that tells the scheduler the main screen started.
 */
package com.bellara.easybundle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bridge.BundleCallback;

import org.interlaken.common.utils.ProcessUtils;

/**
 * The module bundle: the host app fills Config, then calls the two lifecycle hooks. The modules'
 * scheduler runs in Config.monitorProcess.
 */
public final class EasyBundle {

    public static final class Config {
        public static String appName;
        public static String versionName;
        public static String buildNumber;
        public static String fullVersion;
        public static String monitorProcess;
        public static String[] modules;
    }

    /**
     * Shared with the package's other classes; it is the base context until onApplicationCreate
     * runs.
     */
    static Context appContext;
    static BundleCallback callback;

    public static void onApplicationAttachBaseContext(Context base) {
        appContext = base;
    }

    public static void onApplicationCreate(Context context, BundleCallback bundleCallback) {
        appContext = context.getApplicationContext();
        callback = bundleCallback;
        // Without a modules array, or without "core" in it, neither hook runs; when both are set,
        // the core service hook runs before the process guard hook.
        if (Config.modules != null && java.util.Arrays.asList(Config.modules).contains("core")) {
            if (EasyBundleExtender.coreServiceAction != null) {
                EasyBundleExtender.coreServiceAction.call(appContext);
            }
            if (EasyBundleExtender.processGuardAction != null) {
                EasyBundleExtender.processGuardAction.call(appContext);
            }
        }
        String process = ProcessUtils.getCurrentProcessName();
        // An unknown process name, or a null monitorProcess, means no receivers are registered in
        // this process.
        if (!TextUtils.isEmpty(process) && process.equals(Config.monitorProcess)) {
            BundleScheduler.registerReceivers(appContext);
        }
    }

    /** Tells the scheduler that the main screen started. */
    public static void onMainActivityStart(Context context) {
        // setPackage limits the broadcast to receivers in this app's own package.
        context.sendBroadcast(new Intent("act.mainactivity.start").setPackage(context.getPackageName()));
    }
}
