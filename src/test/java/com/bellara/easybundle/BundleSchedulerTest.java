package com.bellara.easybundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.miterix.clean.app.BoosterApplication;

import org.homeplanet.prefs.PrefsStore;
import org.interlaken.common.utils.ClientInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.NeptuneEndPoint;
import org.neptune.server.ActivationServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        shippedHost = NeptuneEndPoint.activateHost;
        NeptuneEndPoint.activateHost = server.getHost();
        ShadowApplication.setProcessName("com.miterix.clean.monitor");
        ((BoosterApplication) app).onCreate();
    }

    @After
    public void stop() {
        NeptuneEndPoint.activateHost = shippedHost;
        server.stop();
    }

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
        File queue = app.getFileStreamPath("UpdateQueue");
        queue.mkdirs();
        File queued = new File(queue, "1");
        FileOutputStream out = new FileOutputStream(queued);
        out.write("xal_config.prop\nxal.alex.enable=0\n".getBytes("UTF-8"));
        out.close();
        PrefsStore.putStringList(app, "AppUpdate", "apps", Arrays.asList("com.newer.app", "com.miterix.clean"));
        app.getSharedPreferences("AppUpdate_com.newer.app", 0).edit().putInt("vc", 5).commit();
        app.getSharedPreferences("AppUpdate_com.miterix.clean", 0).edit().putInt("vc", 0).commit();

        EasyBundle.onMainActivityStart(app);
        ShadowLooper.idleMainLooper();

        assertTrue(waitFor(queued, app.getSharedPreferences("easybundle_pref", 0)));
        assertEquals(1, server.getRequests().size());
        assertEquals("home", server.getRequests().get(0).getString("tag"));
        assertFalse(ClientInfo.getClientId(app, "").isEmpty());
        assertTrue(new File(app.getFilesDir(), "xal_config.prop").isFile());
        Thread.sleep(200);
        // Only the app whose stored version is newer than the installed one stays pending.
        assertEquals(Arrays.asList("com.newer.app"), PrefsStore.getStringList(app, "AppUpdate", "apps"));
        assertFalse(app.getSharedPreferences("AppUpdate_com.miterix.clean", 0).contains("vc"));
    }

    @Test
    public void failedActivationIsNotStoredAndQueueWaits() throws Exception {
        server.stop();
        File queue = app.getFileStreamPath("UpdateQueue");
        queue.mkdirs();
        File queued = new File(queue, "1");
        new FileOutputStream(queued).close();
        app.sendBroadcast(new Intent("act.mainactivity.start").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Thread.sleep(2500);
        assertFalse(app.getSharedPreferences("easybundle_pref", 0).getBoolean("ACT", true));
        assertTrue(queued.exists());
    }
}
