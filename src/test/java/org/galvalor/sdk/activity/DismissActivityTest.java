/*
 * Tests the lock screen inside the monitor process. The test feeds in sticky battery broadcasts
 * and advances the main looper's clock, and it checks that DismissActivity's level, charging
 * state, time-to-full and temperature texts follow the broadcasts. After each broadcast,
 * MonitorProcess.settle lets the background work finish before any text is read.
 */
package org.galvalor.sdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.galvalor.sdk.MonitorProcess;
import org.galvalor.sdk.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DismissActivityTest {
    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    private Application app;

    @Before
    public void setUp() {
        app = MonitorProcess.start();
    }

    @Test
    public void theLockScreenShowsLevelChargingTimesAndTemperatureAsTheBatteryChanges() {
        // Plugged in at 40 %.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Lets the power-connected handling run with 1.1 s of clock before the first battery
        // reading arrives.
        MonitorProcess.idle(1100);
        // A temperature of 352 tenths of a degree is shown later as 35.2 °C.
        MonitorProcess.battery(app, 40, CHARGING, AC, 352);
        Activity screen = Robolectric.buildActivity(DismissActivity.class).setup().get();
        MonitorProcess.settle();
        assertEquals("40%", text(screen, R.id.tv_charging_progress));
        assertEquals("Charging", text(screen, R.id.tv_charging_desc));
        // No charge rate is known yet: 60 % at 120 % of a minute per percent on AC.
        assertEquals("Full in 1 h 12 min", text(screen, R.id.tv_charging_time));

        MonitorProcess.idle(60000);
        assertEquals("CPU 35.2 °C", text(screen, R.id.tv_charging_temp));
        // One percent a minute: 59 % to go.
        MonitorProcess.battery(app, 41, CHARGING, AC, 352);
        MonitorProcess.settle();
        assertEquals("Full in 0 h 59 min", text(screen, R.id.tv_charging_time));
        // The level text is checked only after 100 ms more of clock.
        MonitorProcess.idle(100);
        assertEquals("41%", text(screen, R.id.tv_charging_progress));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The plugged value of 0 together with a discharging status switches the screen from
        // time-to-full to remaining time.
        MonitorProcess.battery(app, 41, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 352);
        MonitorProcess.settle();
        assertEquals("Not charging", text(screen, R.id.tv_charging_desc));
        assertTrue(text(screen, R.id.tv_charging_time).startsWith("Remaining "));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
