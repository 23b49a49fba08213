package org.galvalor.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the system does in its monitor process (the Application runs again under that
 * process name, with the process-wide singletons of an earlier test dropped), and plays the
 * system's battery broadcasts.
 */
public final class MonitorProcess {
    private static final String[][] SINGLETONS = {
            {"org.galvalor.sdk.batterylocker.monitor.BatteryMonitor", "instance"},
            {"org.galvalor.sdk.batterylocker.settings.LockerSettings", "instance"},
            {"org.galvalor.sdk.batterylocker.settings.GuideNotifier", "instance"},
            {"org.galvalor.sdk.config.ConfigStore", "instance"},
            {"org.galvalor.sdk.device.BatteryInfo", "instance"},
            {"org.galvalor.sdk.router.ActivityRouter", "instance"},
            {"org.galvalor.cpucooler.CpuTemperature", "instance"},
            {"com.thermal.sensor.core.TemperatureManager", "controller"},
            {"org.galvalor.splash.sdk.config.RemoteConfig", "instance"},
            {"org.galvalor.splash.sdk.stark.StarkConfig", "instance"},
            {"org.galvalor.sdk.batterylocker.monitor.BatteryMonitor", "workThread"},
    };

    public static Application start() {
        reset();
        ShadowApplication.setProcessName("com.miterix.clean.monitor");
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        // The monitor's start-up ticks: its power receiver listens after 500 ms.
        idle(600);
        return app;
    }

    /** Drops the singletons an earlier test left behind in this process. */
    public static void reset() {
        try {
            for (String[] s : SINGLETONS) {
                set(Class.forName(s[0]), s[1], null);
            }
            set(Class.forName("org.galvalor.sdk.batterylocker.monitor.BatteryMonitor"), "lastRefresh", 0L);
            set(Class.forName("org.galvalor.sdk.batterylocker.ChargingCoreService"), "inCall", false);
            set(Class.forName("org.galvalor.sdk.batterylocker.ChargingCoreService"), "dismissPending", false);
            Field shown = Class.forName("org.galvalor.sdk.activity.DismissActivity").getDeclaredField("shown");
            shown.setAccessible(true);
            ((java.util.List<?>) shown.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The sticky battery broadcast as the system sends it; temperature in tenths of a degree. */
    public static void battery(Context ctx, int level, int status, int plugged, int temperature) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        ctx.sendStickyBroadcast(intent);
        idle(0);
    }

    /** Runs the main looper, moving the clock on by ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public interface Condition {
        boolean met();
    }

    /** Lets the background loads finish and their results reach the main thread. */
    public static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.met());
    }

    /** Lets the other threads (the locker service's, the estimate worker's) and the main one finish their work. */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            idle(0);
        }
    }
}
