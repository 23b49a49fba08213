/*
 * Singleton over the "ch_batt" preferences that decides whether the locker and its charging page
 * are on, falling back to ConfigStore's default when a key is unset. Setting the locker flag also
 * copies it into the battery_full_charge pref and starts or stops ChargingCoreService. Creating
 * the singleton starts or stops the service to match the current value. Setting the page flag
 * schedules message 257 or 258 on BatteryMonitor's worker handler, and turning the page off also
 * cancels the tracker's notifications.
 */
package org.galvalor.sdk.batterylocker.settings;

import android.content.Context;
import android.content.Intent;

import org.galvalor.sdk.batterylocker.ChargingCoreService;
import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;
import org.galvalor.sdk.batterylocker.monitor.power.ChargeStateHandler;
import org.galvalor.sdk.batterylocker.monitor.power.PowerEventReceiver;
import org.galvalor.sdk.config.ConfigStore;
import org.galvalor.sdk.utils.SharedPrefUtils;
import org.galvalor.sdk.utils.Prefs;

public class LockerSettings {
    private static volatile LockerSettings instance;
    public Context context;

    public boolean pageEnabled;
    public boolean powerConnected;

    private LockerSettings(Context ctx) {
        this.context = ctx.getApplicationContext();
        // Building the first instance has a side effect: it starts or stops ChargingCoreService to
        // match the stored setting.
        toggleService(ctx, isEnabled());
    }

    public static LockerSettings getInstance(Context ctx) {
        if (instance == null) {
            synchronized (LockerSettings.class) {
                if (instance == null) {
                    instance = new LockerSettings(ctx);
                }
            }
        }

        return instance;
    }

    public static boolean isBatteryFullCharge(Context ctx) {
        return Prefs.getBoolean(ctx, "battery_full_charge");
    }


    /**
     * Writes the same values as setLockerEnabled, but Prefs gets ctx as passed rather than its
     * application context.
     */
    public static void setEnabled(Context ctx, boolean enable) {
        SharedPrefUtils.putBoolean("ch_batt", ctx.getApplicationContext(), "sp_key_battery_locker_enable", enable);
        Prefs.putBoolean(ctx, "battery_full_charge", enable);
        toggleService(ctx, enable);
    }

    private static void toggleService(Context ctx, boolean enable) {
        Context app = ctx.getApplicationContext();

        if (enable) {
            ChargingCoreService.start(app);

        } else {
            // stopService is called on the caller's context, and any failure, including stopping a
            // service that is not running, is ignored.
            try {
                Intent i = new Intent(app, ChargingCoreService.class);
                ctx.stopService(i);
            } catch (Exception e) {

            }
        }
    }


    public final boolean isEnabled() {
        // An unset key returns ConfigStore's default, so a fresh install follows that
        // configuration until something writes the key.
        boolean enabled = ConfigStore.getInstance(context).isDefaultEnabled();
        return SharedPrefUtils.getBoolean("ch_batt", context, "sp_key_battery_locker_enable", enabled);
    }

    public final boolean isPageEnabled() {
        boolean enabled = ConfigStore.getInstance(context).isDefaultEnabled();
        return SharedPrefUtils.getBoolean("ch_batt", context, "sp_key_battery_locker_page_enable", enabled);
    }

    public static void setPageEnabled(Context ctx, boolean enabled) {
        SharedPrefUtils.putBoolean("ch_batt", ctx, "sp_key_battery_locker_page_enable", enabled);

        if (enabled) {
            BatteryMonitor.getInstance(ctx).scheduleChargeTick();
        } else {
            BatteryMonitor monitor = BatteryMonitor.getInstance(ctx);
            ChargeStateHandler tracker = monitor.chargeTracker;
            if (tracker != null) {
                PowerEventReceiver worker = monitor.worker;
                // Mirrors BatteryMonitor.scheduleChargeTick: it clears 257 and 258 and then queues
                // 258 after the same 500 ms delay.
                worker.handler.removeMessages(258);
                worker.handler.removeMessages(257);
                worker.handler.sendEmptyMessageDelayed(258, 500);
                tracker.cancelNotifications();
            }
        }
    }

    public static void setLockerEnabled(Context ctx, boolean enabled) {
        ctx = ctx.getApplicationContext();
        SharedPrefUtils.putBoolean("ch_batt", ctx, "sp_key_battery_locker_enable", enabled);
        Prefs.putBoolean(ctx, "battery_full_charge", enabled);
        toggleService(ctx, enabled);
    }

    public static void resetNotificationState(Context ctx) {
        // The preference key is whatever GuideKey.get returns, turned into a string; the flag is
        // always set to false here.
        SharedPrefUtils.putBoolean("ch_batt", ctx, String.valueOf(GuideKey.get(ctx)), false);
    }

}
