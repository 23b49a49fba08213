package org.galvalor.sdk.stats;

import org.galvalor.sdk.batterylocker.monitor.BatteryLockerConfig;

/**
 * Hands the locker's event codes to the report listener the app set in BatteryLockerConfig.
 */
public final class StatsLogger {

    public static void logEvent(int code) {
        BatteryLockerConfig config = BatteryLockerConfig.instance;
        if (config != null && config.reportListener != null) {
            config.reportListener.reportCode(code);
        }
    }
}
