/*
 * Tests the charging locker's service in the monitor process. ActivityRouter's switch, or the
 * cloud-config key, starts and stops ChargingCoreService. While the service runs, screen-off
 * broadcasts open DismissActivity. A ringing call finishes that screen and blocks a new one, and
 * the end of the call brings it back, but only if a lock screen was open when the call began.
 * nextActivity settles the background loopers before it reads the next started activity, or null
 * if none was started.
 */
package org.galvalor.sdk.batterylocker;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.miterix.clean.taskmanager.CloudConfigManager;

import org.galvalor.sdk.MonitorProcess;
import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.galvalor.sdk.router.ActivityRouter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingCoreServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = MonitorProcess.start();
        // The service reads the phone's call state, which needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Clears what MonitorProcess.start started, so that each assertion sees only what the test
        // itself triggers.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void theLockerSwitchStartsAndStopsTheService() {
        // Turning the switch on starts the service and also stores the enabled flag in
        // LockerSettings.
        ActivityRouter.getInstance(app).setEnabled(true);
        assertEquals(ChargingCoreService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(LockerSettings.getInstance(app).isEnabled());

        // The cloud-config key that the settings switch also writes.
        CloudConfigManager.setConfigValue(app, "charging_locker_enable", "false");
        assertEquals(ChargingCoreService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(ActivityRouter.getInstance(app).isEnabled());
        assertEquals("false", CloudConfigManager.getConfigValue(app, "charging_locker_enable", "true"));
    }

    @Test
    public void screenOffShowsTheLockScreenAndACallHidesItUntilItEnds() {
        ActivityRouter.getInstance(app).setEnabled(true);
        ServiceController<ChargingCoreService> service = Robolectric.buildService(ChargingCoreService.class).create();
        // The shadow of the service's own TelephonyManager lets the test change the call state
        // that the service listens to.
        ShadowTelephonyManager phone = shadowOf(service.get().getSystemService(TelephonyManager.class));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent lock = nextActivity();
        assertEquals(DismissActivity.class.getName(), lock.getComponent().getClassName());
        ActivityController<DismissActivity> screen = Robolectric.buildActivity(DismissActivity.class, lock).setup();

        // A ringing call finishes the open lock screen once the looper runs.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        MonitorProcess.idle(0);
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextActivity());

        // Going from off-hook to idle ends the call, and because a lock screen was open when the
        // call began, it is started again.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(DismissActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The service is destroyed at the end, so its receivers and call listener do not carry
        // over into later tests.
        service.destroy();
    }

    @Test
    public void aCallWithNoLockScreenShownBringsNoneBack() {
        ActivityRouter.getInstance(app).setEnabled(true);
        ServiceController<ChargingCoreService> service = Robolectric.buildService(ChargingCoreService.class).create();
        ShadowTelephonyManager phone = shadowOf(service.get().getSystemService(TelephonyManager.class));
        // No lock screen was open when the call rang, so the end of the call brings none back.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(nextActivity());
        service.destroy();
    }

    @Test
    public void aDisabledLockerStopsItsServiceAndIgnoresTheScreen() {
        // With the switch off, the created service stops itself at once and ignores screen-off
        // broadcasts.
        ActivityRouter.getInstance(app).setEnabled(false);
        ServiceController<ChargingCoreService> service = Robolectric.buildService(ChargingCoreService.class).create();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextActivity());
    }

    private Intent nextActivity() {
        // Settling first lets the service thread and the main thread finish their handling before
        // the next started activity is read.
        MonitorProcess.settle();
        return shadowOf(app).getNextStartedActivity();
    }
}
