package org.galvalor.sdk.batterylocker.monitor.power;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;

/**
 * Main-looper handler of the charge tracker. 259 follows a power connect and starts the battery
 * level receiver, so level changes (and the full-charge notice) arrive while charging; 262
 * follows a disconnect and needs no work.
 */
final class ChargeEventHandler extends Handler {

    ChargeEventHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 259) {
            // The monitor that built the tracker owning this handler exists by now.
            BatteryMonitor.getInstance(null).scheduleDischargeTick();
        }
    }
}
