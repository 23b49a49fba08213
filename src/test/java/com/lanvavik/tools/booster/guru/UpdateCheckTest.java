/*
 * Runs the in-app update check end to end against a local UpdateServer inside a Robolectric
 * monitor process. Set-up starts the server, installs its SSL socket factory as the default, and
 * writes a profile that points both upgrade hosts at it. It then reloads BoosterProfile, clears
 * Guru's operator and starts the monitor process. Each test publishes a release, fires the check
 * through CoreService and polls with waitUntil, because the check finishes off the test thread.
 * Only then does it assert on the dialog or toast shown; tear-down stops the server so the next
 * test gets a fresh one.
 */
package com.lanvavik.tools.booster.guru;

import static com.valtaza.ads.AdTestSupport.writeFile;
import static org.galvalor.sdk.MonitorProcess.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.evlavio.global.utils.BoosterProfile;
import com.lanvavik.tools.booster.guru.widget.UpdateDialog;
import com.miterix.clean.R;
import com.miterix.clean.service.CoreService;

import org.galvalor.sdk.MonitorProcess;
import org.galvalor.sdk.MonitorProcess.Condition;
import org.guru.Guru;
import org.guru.server.UpdateServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private UpdateServer server;
    private Application app;

    @Before
    public void startServerAndMonitorProcess() throws Exception {
        // The server must be running before its port is read for the profile's host entries below.
        server = new UpdateServer().start();
        // the device trusts the update server's certificate
        HttpsURLConnection.setDefaultSSLSocketFactory(UpdateServer.context(false).getSocketFactory());
        Context context = RuntimeEnvironment.getApplication();
        String host = "127.0.0.1:" + server.getPort();
        writeFile("booster_profile.prop",
                "upgrade.url.host1=" + host + "\nupgrade.url.host2=" + host + "\nupgrade.url.path=/update\n");
        // Without the reload, BoosterProfile would keep the values it read earlier, and the check
        // would not find this server.
        BoosterProfile.reload(context);
        // a new process: the SDK holds no operator of an earlier test's Application
        Guru.getInstance().operator = null;
        // Started after the operator is cleared; the returned Application is where the tests look
        // for started activities.
        app = MonitorProcess.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void checkFromTheMenu() {
        // The CUGD action is what starts a menu check; startCommand(0, 1) delivers it with no
        // flags and start id 1.
        Robolectric.buildService(CoreService.class, new Intent("com.lanvavik.tools.booster.CUGD"))
                .create().startCommand(0, 1);
    }

    @Test
    public void menuCheckShowsANewerVersionAndItsDownload() throws Exception {
        // Version code 101 against the other test's 100, which gets the no-update answer; here the
        // check is expected to show the update dialog.
        server.publish(101, "2.0", "Faster boost", "Boosts twice as fast", "https://127.0.0.1/clean-2.0.apk");
        checkFromTheMenu();
        // Polls until the asynchronous check has put up an UpdateDialog.
        waitUntil(new Condition() {
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster boost", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        assertEquals("Boosts twice as fast", dialog.contentView.getText().toString());

        // External storage is reported as mounted before the click, the state in which the click
        // is expected to dismiss the dialog and open the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.downloadButton.performClick();
        assertTrue(!dialog.isShowing());
        // The download is opened as an activity whose data is the published APK URL.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals("https://127.0.0.1/clean-2.0.apk", download.getDataString());
    }

    @Test
    public void noNewerVersionIsToldAndDeliveredConfigFilesAreReloaded() throws Exception {
        // Code 100 with null title, text and URL is expected to produce the no-update toast rather
        // than a dialog.
        server.publish(100, "1.0.100", null, null, null);
        // The server also delivers a new booster_profile.prop with rt.path=/v2; the wait below
        // needs both the toast and the reloaded property, since the two may arrive in either
        // order.
        server.putFile("booster_profile.prop", ("upgrade.url.host1=127.0.0.1:" + server.getPort()
                + "\nupgrade.url.path=/update\nrt.path=/v2\n").getBytes("UTF-8"));
        checkFromTheMenu();
        waitUntil(new Condition() {
            public boolean met() {
                return ShadowToast.getLatestToast() != null
                        && "/v2".equals(BoosterProfile.getInstance(app).getProperty("rt.path"));
            }
        });
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(app.getString(R.string.update_check_no_update),
                ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        // Both profile hosts point at this server, so this count covers every request the check
        // made.
        assertEquals(1, server.getRequestCount());
    }
}
