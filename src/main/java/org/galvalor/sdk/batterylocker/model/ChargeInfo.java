package org.galvalor.sdk.batterylocker.model;

import android.os.BatteryManager;

/**
 * Last known battery state: level in percent, BatteryManager status and plug type. A status of 0
 * means no broadcast has been read yet.
 */
public class ChargeInfo {
    public int level;
    public int status;
    public int plugged;
    public long lastUpdate;

    public boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
