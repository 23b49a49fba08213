/*
 * Drives the battery monitor through system broadcasts in a Robolectric process and checks two
 * outputs: the callbacks a ChargingAlertPresenter passes to its listener, and notification 220,
 * posted when charging reaches full. Each test starts from MonitorProcess.start(), sets battery
 * state with MonitorProcess.battery and lets queued work run with MonitorProcess.idle. Recorder
 * keeps the last charging state and level, so each assertion checks the latest callback. The
 * notice also depends on ActivityRouter's enabled flag, which the last two tests switch on and
 * off.
 */
package org.galvalor.sdk.batterylocker.monitor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.miterix.clean.ui.BoostMainActivity;

import org.galvalor.sdk.MonitorProcess;
import org.galvalor.sdk.R;
import org.galvalor.sdk.activity.ResultActivity;
import org.galvalor.sdk.router.ActivityRouter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // The notification manager and the started-activity queue belong to this application;
        // clearing the queue here means later getNextStartedActivity calls see only launches from
        // the current test.
        app = MonitorProcess.start();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void powerAndLevelChangesReachThePresenterThroughTheMonitorBus() {
        // Battery is set to 40% and discharging before the presenter exists, so it starts out not
        // charging; the idle after wiring the recorder runs pending work before the first power
        // broadcast.
        MonitorProcess.battery(app, 40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
        Recorder recorder = new Recorder();
        ChargingAlertPresenter presenter = new ChargingAlertPresenter(app);
        presenter.listener = recorder;
        MonitorProcess.idle(1100);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Broadcasts are delivered through the main looper, so idle(0) runs the delivery before
        // the assertions read the recorder and the presenter's flag.
        MonitorProcess.idle(0);
        assertEquals("started", recorder.state);
        assertTrue(presenter.charging);

        // A level change to 41 while charging reaches onLevelChanged straight from
        // MonitorProcess.battery, with no idle in between.
        MonitorProcess.battery(app, 41, CHARGING, AC, 300);
        assertEquals(41, recorder.level);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        MonitorProcess.idle(0);
        assertEquals("stopped", recorder.state);
        assertFalse(presenter.charging);
    }

    @Test
    public void aFullChargePostsTheNoticeThatOpensTheResultScreen() {
        // The notice needs the router enabled; the next test shows that with it off no notice
        // comes.
        ActivityRouter.getInstance(app).setEnabled(true);
        MonitorProcess.battery(app, 98, CHARGING, AC, 300);
        MonitorProcess.idle(600);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        MonitorProcess.idle(1100);
        // Rising from 98 to 99 while charging posts nothing, so charging alone is not enough; only
        // the report of 100 with BATTERY_STATUS_FULL below brings notification 220.
        MonitorProcess.battery(app, 99, CHARGING, AC, 300);
        assertNull(shadowOf(notifications).getNotification(220));

        MonitorProcess.battery(app, 100, BatteryManager.BATTERY_STATUS_FULL, AC, 300);
        Notification notice = shadowOf(notifications).getNotification(220);
        assertNotNull(notice);
        // getSavedIntent unwraps the notice's PendingIntent to the Intent a tap would launch,
        // which then builds ResultActivity directly.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ResultActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class, open).setup();
        // Pressing back both finishes the result screen and starts BoostMainActivity as the next
        // activity.
        result.get().findViewById(R.id.back).performClick();
        assertTrue(result.get().isFinishing());
        assertEquals(BoostMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNoticeWithTheReminderOffOrWhenTheLevelStaysFull() {
        ActivityRouter.getInstance(app).setEnabled(false);
        MonitorProcess.battery(app, 99, CHARGING, AC, 300);
        // The presenter is built but not kept, as this test only reads the notification manager.
        new ChargingAlertPresenter(app);
        MonitorProcess.idle(1100);
        MonitorProcess.battery(app, 100, BatteryManager.BATTERY_STATUS_FULL, AC, 300);
        assertNull(shadowOf(notifications).getNotification(220));

        ActivityRouter.getInstance(app).setEnabled(true);
        // With the router now on, a second report of 100 while the level is already full still
        // posts nothing, so only a change into full counts.
        MonitorProcess.battery(app, 100, BatteryManager.BATTERY_STATUS_FULL, AC, 300);
        assertNull(shadowOf(notifications).getNotification(220));
    }

    /**
     * Records only the charging state and the last level; the charging-time, discharging-time and
     * temperature callbacks are left empty.
     */
    private static final class Recorder implements ChargingAlertPresenter.Listener {
        String state;
        int level;

        @Override
        public void onChargingStarted() {
            state = "started";
        }

        @Override
        public void onChargingStopped() {
            state = "stopped";
        }

        @Override
        public void onChargingTimeChanged(long ms) {
        }

        @Override
        public void onDischargingTimeChanged(long ms) {
        }

        @Override
        public void onLevelChanged(int level) {
            this.level = level;
        }

        @Override
        public void onTemperatureChanged(float v) {
        }
    }
}
