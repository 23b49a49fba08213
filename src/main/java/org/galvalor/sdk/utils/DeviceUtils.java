package org.galvalor.sdk.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;

public final class DeviceUtils {

    /**
     * Whether the user lets this app post notifications. Asked only after the battery monitor
     * exists, whose context is used.
     */
    public static boolean canNotify() {
        Context ctx = BatteryMonitor.getInstance(null).context;
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
    }
}
