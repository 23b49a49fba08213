/*
 * Checks the settings screen, the more-options screen, the smart-lock guide and the boost
 * reminder. On SettingActivity, each switch row is clicked and the matching feature setting is
 * read back. A second SettingActivity then shows that its rows display the stored values. Without
 * an active network, the charging locker is shown off and turned off. The other screens are
 * checked by the activity each one starts and by whether it finishes. ConfigTestSupport.newProcess
 * runs before every test.
 */
package com.miterix.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.miterix.clean.R;
import com.miterix.clean.feedback.FeedbackActivity;
import com.miterix.clean.launcher.widget.ApusPreference;
import com.miterix.clean.smartlock.SmartLockGuideActivity;
import com.miterix.clean.taskmanager.ConfigTestSupport;
import com.mimas.uninstall.UninstallSettings;
import com.module.app.exit.clean.ExitCleanSettings;

import org.enceladus.callshow.CallShowSettings;
import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.galvalor.sdk.router.ActivityRouter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mimas.todayrc.TodayRcSettings;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        ConfigTestSupport.newProcess();
    }

    /**
     * Reads the switch state of an ApusPreference row, which is how the screen shows the setting.
     */
    private static boolean checked(SettingActivity screen, int row) {
        return ((ApusPreference) screen.findViewById(row)).getSwitch().isChecked();
    }

    @Test
    public void eachSwitchShowsAndStoresItsFeaturesSetting() {
        // Starts with the locker off, so the click must turn it on.
        LockerSettings.setEnabled(app, false);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0.100", ((TextView) screen.findViewById(R.id.version_code)).getText().toString());

        assertFalse(checked(screen, R.id.charging_locker));
        screen.findViewById(R.id.charging_locker).performClick();
        assertTrue(LockerSettings.getInstance(app).isEnabled());
        // Turning the charging locker on also turns on the ActivityRouter.
        assertTrue(ActivityRouter.getInstance(app).isEnabled());

        // The lock-page setting may start either way, so the check compares before and after
        // rather than a fixed value. The locker must stay on.
        boolean page = LockerSettings.getInstance(app).isPageEnabled();
        screen.findViewById(R.id.charging_lock_page).performClick();
        assertNotEquals(page, LockerSettings.getInstance(app).isPageEnabled());
        assertTrue(LockerSettings.getInstance(app).isEnabled());

        // The same before-and-after check for four switches: each click must flip its stored
        // setting.
        boolean exitClean = ExitCleanSettings.isEnabled(app);
        boolean callShow = CallShowSettings.isEnabled(app);
        boolean recommend = TodayRcSettings.isEnabled(app);
        boolean uninstall = UninstallSettings.isEnabled(app);
        screen.findViewById(R.id.exit_clean_setting).performClick();
        screen.findViewById(R.id.call_show).performClick();
        screen.findViewById(R.id.app_recommend).performClick();
        screen.findViewById(R.id.uninstall_clean_setting).performClick();
        assertNotEquals(exitClean, ExitCleanSettings.isEnabled(app));
        assertNotEquals(callShow, CallShowSettings.isEnabled(app));
        assertNotEquals(recommend, TodayRcSettings.isEnabled(app));
        assertNotEquals(uninstall, UninstallSettings.isEnabled(app));

        screen.findViewById(R.id.ap_privacy).performClick();
        // The privacy link is started through the application, not the activity, so it is read
        // from the application's shadow.
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("privacypolicy_appvendor.html"));

        // reopened, the rows show what was stored
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(checked(again, R.id.charging_locker));
        // A new screen shows the flipped values stored by the first one.
        assertEquals(!exitClean, checked(again, R.id.exit_clean_setting));
        assertEquals(!recommend, checked(again, R.id.app_recommend));
    }

    @Test
    public void withoutNetworkTheChargingLockerIsTurnedOff() {
        LockerSettings.setEnabled(app, true);
        // A null active network means there is no connection.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The locker was set on, yet opening the screen turns it off and the row shows it off.
        assertFalse(checked(screen, R.id.charging_locker));
        assertFalse(LockerSettings.getInstance(app).isEnabled());
    }

    @Test
    public void moreOptionsRateAndFeedback() {
        MoreOptionActivity more = Robolectric.buildActivity(MoreOptionActivity.class).setup().get();
        more.findViewById(R.id.rate_us).performClick();
        // Rate us opens a dialog. Its right button starts a store link naming this app's package,
        // again through the application.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString().contains(app.getPackageName()));

        more.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smartLockGuideTurnsTheChargingLockerOnAndOpensIt() {
        LockerSettings.setEnabled(app, false);
        SmartLockGuideActivity guide = Robolectric.buildActivity(SmartLockGuideActivity.class).setup().get();
        // The guide's button turns on both the locker and the router, closes the guide and starts
        // the locker's DismissActivity, named by class.
        guide.findViewById(R.id.guide_lock_activity_now).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(LockerSettings.getInstance(app).isEnabled());
        assertTrue(ActivityRouter.getInstance(app).isEnabled());
        assertEquals("org.galvalor.sdk.activity.DismissActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderOpensTheMainScreenToBoost() {
        // onCreate stops at the hidden string ids; the button's own action runs as written
        RemindBoosterActivity remind = Robolectric.buildActivity(RemindBoosterActivity.class).get();
        // onClick picks its action by the view's id, so a plain View with the btn_booster id
        // triggers the booster action.
        View button = new View(app);
        button.setId(R.id.btn_booster);
        remind.onClick(button);
        Intent main = shadowOf(remind).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with extra_from 1 and FLAG_ACTIVITY_NEW_TASK, and the
        // reminder finishes.
        assertEquals(1, main.getIntExtra("extra_from", 0));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(remind.isFinishing());
    }
}
