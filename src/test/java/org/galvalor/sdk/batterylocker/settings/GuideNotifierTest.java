/*
 * Checks the guide notice GuideNotifier posts on screen-on while ActivityRouter is disabled. A
 * SCREEN_ON broadcast posts notification 4200, whose intent opens TransparentGuideActivity; its
 * open_locker button finishes the dialog and leaves LockerSettings enabled. A second screen-on
 * later in the same run, under the same conditions, posts no guide.
 */
package org.galvalor.sdk.batterylocker.settings;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.galvalor.sdk.MonitorProcess;
import org.galvalor.sdk.R;
import org.galvalor.sdk.activity.TransparentGuideActivity;
import org.galvalor.sdk.router.ActivityRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideNotifierTest {

    @Test
    public void screenOnWithTheLockerOffPostsTheGuideOnceADayAndItTurnsTheLockerOn() {
        // This test resets the monitor process and takes the application from RuntimeEnvironment
        // instead of calling MonitorProcess.start().
        MonitorProcess.reset();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityRouter.getInstance(app).setEnabled(false);
        // As the main screen registers it.
        app.registerReceiver(GuideNotifier.getInstance(app).screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        MonitorProcess.idle(0);
        // getSavedIntent unwraps the guide's PendingIntent to the intent that would open the
        // dialog.
        Notification guide = shadowOf(nm).getNotification(4200);
        Intent open = shadowOf(guide.contentIntent).getSavedIntent();
        assertEquals(TransparentGuideActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<TransparentGuideActivity> dialog = Robolectric.buildActivity(TransparentGuideActivity.class, open).setup();
        // One click does two things: it finishes the dialog and turns LockerSettings on.
        dialog.get().findViewById(R.id.open_locker).performClick();
        assertTrue(dialog.get().isFinishing());
        assertTrue(LockerSettings.getInstance(app).isEnabled());

        // The router is turned off again and all notices cancelled, so the only thing left to stop
        // a second guide is that one was already posted that day.
        ActivityRouter.getInstance(app).setEnabled(false);
        nm.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        MonitorProcess.idle(0);
        assertNull(shadowOf(nm).getNotification(4200));
    }
}
