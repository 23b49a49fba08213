/*
 * Robolectric tests of activation and the update queue in the monitor process. Before each test a
 * local ActivationServer starts, NeptuneEndPoint.activateHost is pointed at it, the process name
 * is set to the monitor process and BoosterApplication.onCreate runs. Teardown restores the host,
 * stops the server and clears the PlanetNeptune singleton. The tests trigger work through a direct
 * main-screen start, a broadcast or a fired alarm. They then poll files, preferences and the
 * server's recorded requests, because that work finishes off the test thread.
 */
package com.bellara.easybundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.valtaza.ads.AdTestSupport.clearSingleton;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.miterix.clean.app.BoosterApplication;
import com.miterix.clean.service.CoreService;

import org.homeplanet.prefs.PrefsStore;
import org.interlaken.common.utils.ClientInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.NeptuneEndPoint;
import org.neptune.PlanetNeptune;
import org.neptune.server.ActivationServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BundleSchedulerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivationServer server;
    private String shippedHost;

    @Before
    public void startMonitorProcess() throws Exception {
        server = new ActivationServer().start();
        // The shipped host is saved so stop can put it back; otherwise later tests would keep
        // pointing at a stopped server.
        shippedHost = NeptuneEndPoint.activateHost;
        NeptuneEndPoint.activateHost = server.getHost();
        // Set before onCreate so the application initialises as the monitor process.
        ShadowApplication.setProcessName("com.miterix.clean.monitor");
        ((BoosterApplication) app).onCreate();
    }

    @After
    public void stop() throws Exception {
        NeptuneEndPoint.activateHost = shippedHost;
        server.stop();
        // The SDK keeps the first context it is given; the next test has another application.
        clearSingleton(PlanetNeptune.class, "instance");
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, until the queued file is gone and ACT is true;
     * returns false if both never hold together.
     */
    private boolean waitFor(File gone, SharedPreferences prefs) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (!gone.exists() && prefs.getBoolean("ACT", false)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void mainScreenStartActivatesThenAppliesQueuedUpdates() throws Exception {
        assertEquals("/v1/r/ra", NeptuneEndPoint.activateServerPath);
        // Queues one entry named 1 whose text starts with xal_config.prop; after the run, that
        // file is expected in the files directory.
        File queue = app.getFileStreamPath("UpdateQueue");
        queue.mkdirs();
        File queued = new File(queue, "1");
        FileOutputStream out = new FileOutputStream(queued);
        out.write("xal_config.prop\nxal.alex.enable=0\n".getBytes("UTF-8"));
        out.close();
        // Two pending app updates are stored, with vc 5 and vc 0, for the pruning check at the
        // end.
        PrefsStore.putStringList(app, "AppUpdate", "apps", Arrays.asList("com.newer.app", "com.miterix.clean"));
        app.getSharedPreferences("AppUpdate_com.newer.app", 0).edit().putInt("vc", 5).commit();
        app.getSharedPreferences("AppUpdate_com.miterix.clean", 0).edit().putInt("vc", 0).commit();

        EasyBundle.onMainActivityStart(app);
        // Runs the main-looper work posted by the start so the background activation can begin.
        ShadowLooper.idleMainLooper();

        assertTrue(waitFor(queued, app.getSharedPreferences("easybundle_pref", 0)));
        assertEquals(1, server.getRequests().size());
        assertEquals("home", server.getRequests().get(0).getString("tag"));
        assertFalse(ClientInfo.getClientId(app, "").isEmpty());
        assertTrue(new File(app.getFilesDir(), "xal_config.prop").isFile());
        // Waits another 200 ms before the pending-app list is read, since it is checked only after
        // activation is seen.
        Thread.sleep(200);
        // Only the app whose stored version is newer than the installed one stays pending.
        assertEquals(Arrays.asList("com.newer.app"), PrefsStore.getStringList(app, "AppUpdate", "apps"));
        // The entry for this app is removed from the list, and its vc key is removed as well.
        assertFalse(app.getSharedPreferences("AppUpdate_com.miterix.clean", 0).contains("vc"));
    }

    @Test
    public void startWhileNotActivatedSchedulesTheActivationOperation() throws Exception {
        // The monitor start's update operator hands the activation SDK CoreService operation 10001.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Polls up to about 5 s for the work started in onCreate to schedule an alarm.
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(50);
        }
        // Clears the services started so far, so the next started service is the one the alarm
        // fires.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent operation = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), operation.getComponent().getClassName());
        assertEquals(10001, operation.getIntExtra("EXTRA_OPERATION_INDEX", 0));
        // Runs CoreService with the fired intent; the activation request then appears at the
        // server, which is polled below for up to about 5 s.
        Robolectric.buildService(CoreService.class, operation).create().startCommand(0, 1);
        for (int i = 0; i < 100 && server.getRequests().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.getRequests().size());
        assertEquals("home", server.getRequests().get(0).getString("tag"));
        // The installed version is the one the app shows, 1.0.100.
        assertEquals(100, server.getRequests().get(0).getInt("version_code"));
    }

    @Test
    public void failedActivationIsNotStoredAndQueueWaits() throws Exception {
        // With the server stopped before anything runs, activation cannot succeed.
        server.stop();
        File queue = app.getFileStreamPath("UpdateQueue");
        queue.mkdirs();
        File queued = new File(queue, "1");
        new FileOutputStream(queued).close();
        // The start arrives through the package-scoped broadcast action instead of the direct
        // EasyBundle call.
        app.sendBroadcast(new Intent("act.mainactivity.start").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // Waits 2.5 s for the attempt. ACT is read with true as the default, so the assertion
        // passes only if the key holds false, and the empty queued file must still exist.
        Thread.sleep(2500);
        assertFalse(app.getSharedPreferences("easybundle_pref", 0).getBoolean("ACT", true));
        assertTrue(queued.exists());
    }
}
