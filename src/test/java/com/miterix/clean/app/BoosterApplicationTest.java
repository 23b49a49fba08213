/*
 * Checks BoosterApplication's start-up in the main process and in the monitor process. Both runs
 * use Robolectric's Application, which Robolectric creates in the main process before each test.
 * startMonitorProcess renames the process and calls onCreate again, so the monitor branch runs on
 * the same object. Results are read from SceneService's shared preferences, DefaultPrefs,
 * BinderManager, static SDK hooks and ShadowApplication's queues of started intents. Tests that
 * check service starts clear that queue first, because the main-process start has already queued
 * the core service.
 */
package com.miterix.clean.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bellara.easybundle.EasyBundle;
import com.evlavio.global.utils.DefaultPrefs;
import com.libscene.userscene.SceneService;
import com.miterix.clean.service.CoreService;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.miterix.clean.ui.BoostMainActivity;
import com.titan.binder.mgr.BinderManager;

import com.miterix.clean.ui.SettingActivity;

import org.galvalor.sdk.batterylocker.monitor.BatteryLockerConfig;
import org.galvalor.splash.sdk.activity.SplashMainActivity;
import org.galvalor.splash.sdk.config.SplashSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.staturn.usersdk.UserSdk;

@RunWith(RobolectricTestRunner.class)
public class BoosterApplicationTest {

    /**
     * Taken per test instance, after Robolectric has already run the main-process onCreate.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences scene() {
        // Mode 0 is MODE_PRIVATE; these are the preferences SceneService reads.
        return app.getSharedPreferences(SceneService.PREFS, 0);
    }

    private void startMonitorProcess() {
        // The process name must be set before onCreate, since onCreate chooses its branch by
        // process name.
        ShadowApplication.setProcessName("com.miterix.clean.monitor");
        ((BoosterApplication) app).onCreate();
    }

    @Test
    public void mainProcessStartsCoreServiceAndAnswersBinders() {
        assertTrue(app instanceof BoosterApplication);
        assertEquals("com.miterix.clean.monitor", EasyBundle.Config.monitorProcess);
        // The main-process start configures exactly 17 bundle modules.
        assertEquals(17, EasyBundle.Config.modules.length);
        // assertSame: the "cloud_config" binder is the CloudConfigManager instance itself, not a
        // wrapper.
        assertSame(CloudConfigManager.getInstance(app), BinderManager.getBinder(app, "cloud_config"));
        assertNotNull(BinderManager.getBinder(app, "cpu_temp"));
        assertNotNull(BinderManager.getBinder(app, "cloud_property"));
        assertNotNull(BinderManager.getBinder(app, "key_applock"));
        // An unregistered name yields null, so only the listed names are answered.
        assertNull(BinderManager.getBinder(app, "other"));
        // Account sync (main process only) starts the core service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        // The monitor-only scene set-up did not run.
        assertFalse(scene().contains("reporter"));
        assertNotNull(AppConfig.pendingPath);
        // The pending path is set to the app's version name.
        assertEquals(AppInfo.versionName, AppConfig.pendingPath);
    }

    @Test
    public void monitorProcessSetsUpSceneReportingOffUntilConsent() {
        // Drops the core-service start queued by the main-process onCreate, so the null check
        // below sees only what the monitor start queued.
        shadowOf(app).clearStartedServices();
        startMonitorProcess();
        assertEquals(BoosterApplication.SceneEventReporter.class.getName(), scene().getString("reporter", null));
        // The default true means this passes only if false was actually stored.
        assertFalse(scene().getBoolean("enabled", true));
        // Each default is the opposite of the expected value, so the assertion proves the monitor
        // start wrote the flag.
        assertTrue(scene().getBoolean("feature_1", false));
        assertFalse(scene().getBoolean("feature_4", true));
        // No account sync outside the main process.
        assertNull(shadowOf(app).getNextStartedService());
        // The client id is reset once, on the first monitor start.
        assertEquals(1, DefaultPrefs.getInt(app, "sp_key_use_new_client_id", 0));

        // Battery locker and splash hooks: settings and "open main" start the app's screens.
        BatteryLockerConfig.instance.settingsLauncher.openSettings();
        // The locker's settings hook opens SettingActivity, seen through the application's
        // started-activity queue.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(com.miterix.clean.R.drawable.ic_launcher, BatteryLockerConfig.instance.notifyIconId);
        SplashSdk.launchCallback.openMainActivity();
        assertEquals(BoostMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentStoresFlagEnablesScenesAndOpensMain() {
        // UserSdk.callback is a static hook installed by the application's start-up.
        UserSdk.Callback callback = UserSdk.callback;
        // A fresh test has no stored consent, so the SDK starts disabled.
        assertFalse(callback.isUserSdkEnabled());
        // Agreeing stores the consent flag, enables scene reporting and opens the main screen.
        callback.onAgreed();
        assertTrue(DefaultPrefs.getBoolean(app, "sp_key_user_sdk_enable", false));
        assertTrue(callback.isUserSdkEnabled());
        assertTrue(scene().getBoolean("enabled", false));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), main.getComponent().getClassName());
        // Exact equality: NEW_TASK is the only flag, needed because the start comes from a
        // non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());

        // The monitor process reads the same flag at its start.
        startMonitorProcess();
        // The monitor start reads the stored consent, so scenes stay enabled instead of being
        // reset to off.
        assertTrue(scene().getBoolean("enabled", false));

        // Turning the SDK off also writes enabled=false to the scene preferences.
        callback.setUserSdkEnabled(false);
        assertFalse(callback.isUserSdkEnabled());
        assertFalse(scene().getBoolean("enabled", true));
    }

    @Test
    public void openSplashStartsSplashScreen() {
        UserSdk.callback.openSplash();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashMainActivity.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void serviceLauncherStartsCoreService() {
        // Clears the main-process start so the assertion sees only ServiceLauncher's start.
        shadowOf(app).clearStartedServices();
        ServiceLauncher.startCoreService(app);
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
