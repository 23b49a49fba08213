/*
 * Receives power connect and disconnect events, and each battery status update with its level and
 * status.
 */
package org.galvalor.sdk.batterylocker.monitor.power;

import android.content.Intent;

public interface ChargeStateListener {
    void onPowerConnected();

    void onPowerDisconnected();

    void onBatteryStatus(Intent intent, int level, int status);
}
