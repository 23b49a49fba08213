/*
 * Installs itself once per process as the default uncaught-exception handler, and skips the crash
 * upload process itself. On install it records the app version in the "c_g_s" preferences, arms
 * the watchdog only when the version is unchanged, and starts native crash monitoring by
 * reflection. On a crash it measures how quickly crashes repeat and logs an event unless they are
 * too frequent. It then runs the configured interceptors and, unless they skip, builds a report
 * and hands it to an upload service or activity. In every case it ends by logging, waiting three
 * seconds and killing the process.
 */
package crash.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

import crash.util.CrashUtils;
import org.hera.crash.CrashConfig;
import org.hera.crash.CrashInterceptor;
import org.hera.crash.CrashSdk;
import org.hera.crash.upload.HeraCrashService;
import org.hera.crash.upload.HeraCrashUploadActivity;
import org.hera.crash.upload.UploadBean;

/**
 * App进程崩溃处理，主要工作就是生成异常日志进行上报，当然在此之前需要提前安装NDK的异常拦截机制
 *
 * 次进程需要在应用启动时初始化
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Guarded by the lock on CrashSdk.class, so only the first install call in a process registers
     * the handler.
     */
    private static boolean installed = false;
    /**
     * Package-visible singleton set by install; it stays null until install has run outside the
     * crash process.
     */
    static CrashHandler instance;

    private final Context appContext; // 应用上下文
    /**
     * Default handler captured before this one replaced it. Crashes that are not reported are
     * forwarded here, but never to another CrashHandler, which avoids re-entering this class.
     */
    private Thread.UncaughtExceptionHandler previousHandler; // 前一个异常捕获者
    /**
     * Counts crashes in this process that the interceptors did not skip; forwarding to the
     * previous handler depends on it not being 1.
     */
    private int crashCount = 0;
    private CrashConfig config;  // 配置文件

    private Watchdog watchdog; // 看门狗

    private CrashHandler(Context context, CrashConfig config) {
        // Only the application context is kept, so the handler holds no activity for the life of
        // the process.
        appContext = context.getApplicationContext();
        this.config = config;
    }

    /**
     * 初始化，安装NDK
     */
    public static void install(Context context, CrashConfig config) {
        // 如果是崩溃处理进程则不需要处理崩溃
        boolean crashProcess = isCrashProcess();
        // The early return means the crash-handling process keeps its own default handler and
        // never records versions or starts the watchdog.
        if (crashProcess) return;

        synchronized (CrashSdk.class) {
            if (installed) { // 避免二次安装
                return;
            }
            installed = true;

            // Example: stored code 5 and config code 6 saves the new version, keeps 5 under
            // l_a_v/l_a_v_c, and leaves this true, so the watchdog is not scheduled. A matching
            // code 6 sets it false and schedules the watchdog after 5000 ms.
            boolean versionUpgrade = true; // 首次记录版本同样视为版本变化

            final int versionCode = config.getVersionCode();
            final String versionName = config.versionName;
            final SharedPreferences sdkPrefs = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sdkPrefs.edit();
            String appVersion = sdkPrefs.getString("a_v", null);
            // An absent or empty stored name means a first run; only the current version is
            // written and nothing is recorded as the previous one.
            if (TextUtils.isEmpty(appVersion)) {
                // 记录APP的版本
                editor.putString("a_v", versionName);
                editor.putInt("a_v_c", versionCode);
            } else {
                // -1 is the default when no code was stored alongside the name, so it compares as
                // a version change.
                int appVersionCode = sdkPrefs.getInt("a_v_c", -1);
                if (versionCode != appVersionCode) {
                    // 新旧APP的版本发生变化

                    // 记录新的APP版本号
                    editor.putString("a_v", versionName);
                    editor.putInt("a_v_c", versionCode);

                    // 先保存 旧APP版本号
                    editor.putString("l_a_v", appVersion);
                    editor.putInt("l_a_v_c", appVersionCode);
                } else {
                    versionUpgrade = false;
                }
            }

            // apply writes asynchronously; the values are already visible to readers of the same
            // preferences.
            editor.apply();

            instance = new CrashHandler(context, config);
            Thread.UncaughtExceptionHandler myHandler = instance;
            // The previous handler must be read before setDefaultUncaughtExceptionHandler, or it
            // would be lost.
            instance.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(myHandler);

            // 创建看门狗
            instance.watchdog = new Watchdog(instance.appContext, instance.config);
            if (!versionUpgrade) { // 如果APP版本号没有变化
                instance.watchdog.schedule(5000);
            }

            // 启动c++崩溃监控
            try {
                // The native module is loaded by name, so its absence only throws
                // ClassNotFoundException, which is ignored and leaves Java handling in place.
                // invoke is given the class as receiver, which a static method ignores; it
                // receives the NDK log directory path and the process name.
                Class<?> clazz = Class.forName("org.hera.crash.ndk.HeraCrashNDK");
                Method method = clazz.getDeclaredMethod("init", Context.class,
                        String.class, String.class);
                method.invoke(clazz, instance.appContext,
                        CrashDirectories.getNdkCrashDir(instance.appContext).getAbsolutePath(),
                        CrashUtils.getProcessName());
            } catch (ClassNotFoundException ignore) {
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 判断是否是崩溃处理进程
     */
    public static boolean isCrashProcess() {
        // True only when the current process name equals "org.hera.crash"; a null or empty name
        // counts as a normal process.
        final String processName = CrashUtils.getProcessName();
        return !TextUtils.isEmpty(processName) && ("org.hera.crash".equals(processName));
    }

    /**
     * 异常以及配置信息转为intent
     */
    static void populateUploadIntent(Intent intent, CrashReport crashReport, CrashConfig config) {
        // The client id is created once and cached on the config, so later reports built from the
        // same config reuse it.
        UploadBean bean = new UploadBean();
        if (!TextUtils.isEmpty(config.cachedClientId)) {
            bean.clientId = config.cachedClientId;
        } else {
            bean.clientId = config.createClientId();
            config.cachedClientId = bean.clientId;
        }
        bean.appName = config.appName;
        bean.appTag = CrashUtils.format(config.appTag, false);
        bean.versionName = config.versionName;
        bean.versionCode = String.valueOf(config.getVersionCode());
        bean.channel = config.getChannel();
        bean.buildTag = config.getBuildTag();
        bean.report = crashReport;
        // The whole bean, report included, travels as the "upload_bean" extra to whichever
        // component the intent targets.
        intent.putExtra("upload_bean", bean);
    }

    /**
     * 崩溃 工程入口
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("hera.process", "CRASH LOG START...");
        if(thread != null) {
            Log.e("hera.process","{STACK_TRACE=" + thread.getId(), ex);
        } else {
            Log.e("hera.process","{STACK_TRACE=", ex);
        }

        try {
            boolean nearCrash = false;

            // 两次crash之间若小于指定时间，被认为是 nearCrash
            final long thisTime = System.currentTimeMillis();
            final long lastTime = CrashPreferences.getLongPref(appContext, "l_crash_time");
            SharedPreferences.Editor editor = appContext.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).edit();
            editor.putLong("l_crash_time", thisTime);
            // commit writes synchronously, so the timestamp is on disk before the process is
            // killed at the end of this method.
            editor.commit();
            long delta = thisTime - lastTime;
            // 两次crash之间的间隔
            if (delta <= 10 * 1000) {
                nearCrash = true;
            }

            int frequent = 0;
            String processName = CrashUtils.getProcessName();
            String keyPref = "crash_frequent_count_" + processName;
            int lastFrequent = CrashPreferences.getIntPref(appContext, keyPref, 0);
            // 如果两次崩溃间隔很小，则频繁包加一
            frequent = (nearCrash ? (lastFrequent + 1) : frequent);
            appContext.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).edit().putInt(keyPref, frequent).apply();

            // 发送崩溃数据
            if (frequent <= 10) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("process", processName);
                    bundle.putLong("interval", delta);
                    // 记录崩溃事件
                    EventLogger.log(config, 67301749, bundle);
                } catch (Exception ignored) {
                }
            }

            // 拦截处理
            CrashInterceptor.Action interceptResult = dispatchInterceptors();
            boolean skip = interceptResult == CrashInterceptor.Action.SKIP;
            if (!skip) {
                crashCount++;

                // 异常报告
                if (ex != null && !nearCrash) {
                    final CrashReport crashReport = buildCrashReport(ex);

                    // uploadInActivity chooses between a background service and a visible upload
                    // screen. watchdog.onCrash is called only after the start call returned
                    // without throwing.
                    if (!config.uploadInActivity) {
                        // 启动上传Service
                        Intent intent = new Intent(appContext, HeraCrashService.class);
                        populateUploadIntent(intent, crashReport, this.config);
                        try {
                            appContext.startService(intent);
                            watchdog.onCrash();
                        } catch (Exception ee) {
                            Log.e("hera.process","unable start HeraCrashService", ee);
                        }
                    } else {
                        Intent intent = new Intent(appContext, HeraCrashUploadActivity.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        populateUploadIntent(intent, crashReport, this.config);
                        try {
                            appContext.startActivity(intent);
                            watchdog.onCrash();
                        } catch (Exception ee) {
                            // 如果启动上传页失败，不做处理
                        }
                    }

                    // Interceptors are told the report is done once a start was attempted, even if
                    // starting the service or activity failed.
                    notifyInterceptorsAfter();
                } else if (crashCount != 1) {
                    if (previousHandler != null && !(previousHandler instanceof CrashHandler)) {
                        // 其他情况交给前一个崩溃处理器
                        previousHandler.uncaughtException(thread, ex);
                    }
                }
            }
        } catch (Throwable throwable) {
            // 上报处理过程中的内部错误
            if (config.reportInternalErrors) {
                // Internal failures are logged only when reportInternalErrors is set, and only the
                // throwable's class name is recorded. A failure while logging is swallowed, so
                // control still reaches the kill below.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "error");
                    bundle.putString("process", CrashUtils.getProcessName());
                    bundle.putString("type", throwable.getClass().getName());
                    EventLogger.log(config, 67247477, bundle);
                } catch (Throwable ignored) {
                }
            }
        }

        Log.e("hera.process", "CRASH LOG END...");
        try {
            // The pause sits between the end marker and the kill; interrupts and any other
            // throwable are ignored so the kill always runs.
            Thread.sleep(3 * 1000L);
        } catch (Throwable ignored) {
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * 异常拦截处理
     */
    private CrashInterceptor.Action dispatchInterceptors() {
        // Every interceptor runs, in list order, even after one has answered SKIP or EXIT, and a
        // throwing interceptor counts as CONTINUE. Example: answers CONTINUE, SKIP, EXIT run all
        // three and then kill the process. The same list without EXIT returns SKIP.
        boolean skip = false; // 是否跳过，不需要上报记录日志信息
        boolean exit = false; // 是否直接结束进程


        for (final CrashInterceptor interceptor : Collections.unmodifiableList(config.interceptors)) {
            CrashInterceptor.Action result = CrashInterceptor.Action.CONTINUE;
            try {
                result = interceptor.onUncaughtException();
            } catch (Throwable throwable) {
            }
            switch (result) {
                case SKIP:
                    skip = true;
                    break;
                case EXIT:
                    exit = true;
                    break;
            }
        }
        if (exit) {
            Process.killProcess(Process.myPid());
        }
        return skip ? CrashInterceptor.Action.SKIP : CrashInterceptor.Action.CONTINUE;
    }

    /**
     * app异常数据整理到文件夹里
     * @param ex 异常
     * @return 文件夹文件
     */
    private CrashReport buildCrashReport(Throwable ex) {
        // 新建日志信息文件
        File crashReportDir = CrashDirectories.getCrashDir(appContext);
        // Each report gets its own directory named by the current time in milliseconds, inside the
        // crash directory.
        File reportFile = new File(crashReportDir, String.valueOf(System.currentTimeMillis()));
        if (!reportFile.exists()) {
            reportFile.mkdirs();
        }
        CrashReport crashReport = new CrashReport(reportFile, ex);

        // Each interceptor adds its data to the report in turn, and a throwing collector is
        // ignored so the remaining ones still run.
        for (final CrashInterceptor interceptor : Collections.unmodifiableList(config.interceptors)) {
            try {
                interceptor.collect(crashReport, ex);
            } catch (Throwable ignored) {
            }
        }

        return crashReport;
    }

    /**
     * 通知拦截器报告已处理
     */
    private void notifyInterceptorsAfter() {
        // Failures in afterReport are swallowed per interceptor so every one is notified.
        for (final CrashInterceptor interceptor : Collections.unmodifiableList(config.interceptors)) {
            try {
                interceptor.afterReport();
            } catch (Throwable ignored) {
            }
        }
    }
}
