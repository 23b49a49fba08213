/*
 * Robolectric tests drive the app-lock screens through their real views. They cover the set-up
 * screen that creates the password and the password screen that counts wrong entries into a 30 s
 * lockout, checked through LockTimer. They also cover a lockout that outlives the screen, and the
 * forgot-password popup that leads to RemoveLockActivity. The helpers install a fake package
 * labelled "Bank" and open the lock screen for it through the "extra_data" extra. Tests share
 * state only through LockStatusStore, the "applock" preferences and LockTimer, and they move the
 * clock forward by idling the main looper.
 */
package com.sellelia.aar.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelia.aar.applock.AppLockHolder;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.c.LockConstants;
import com.sellelia.aar.applock.d.LockTimer;
import com.sellelia.aar.applock.f.LockStatusStore;
import com.sellelia.aar.applock.setup.AppLockSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Package name of the locked app in every test; the screens must show its label, "Bank", not
     * this name.
     */
    private static final String BANK = "com.example.bank";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers the package with the shadow package manager so that label lookups for BANK
     * resolve; nonLocalizedLabel is what ApplicationInfo.loadLabel returns when it is set.
     */
    private void installBank() {
        PackageInfo info = new PackageInfo();
        info.packageName = BANK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = BANK;
        info.applicationInfo.nonLocalizedLabel = "Bank";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Each call builds a new AppLockPasswordActivity for BANK and runs it to resumed through
     * setup(), so a second call stands for the user reopening the lock screen.
     */
    private ActivityController<AppLockPasswordActivity> lockScreen() {
        Intent intent = new Intent(app, AppLockPasswordActivity.class).putExtra("extra_data", BANK);
        return Robolectric.buildActivity(AppLockPasswordActivity.class, intent).setup();
    }

    /**
     * Types the password into the field and presses unlock, the same path a user takes.
     */
    private static void enter(Activity lock, String password) {
        ((EditText) lock.findViewById(R.id.m_edit_password)).setText(password);
        lock.findViewById(R.id.m_btn_unlock).performClick();
    }

    private static String error(Activity lock) {
        return ((TextView) lock.findViewById(R.id.m_text_error)).getText().toString();
    }

    @Test
    public void menuEntryOpensTheSetUpUntilAPasswordIsSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppLockPasswordActivity.start(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AppLockPasswordInitActivity.class.getName(), next.getComponent().getClassName());

        AppLockPasswordInitActivity init = Robolectric.buildActivity(AppLockPasswordInitActivity.class, next).setup().get();
        EditText password = init.findViewById(R.id.m_edit_password);
        EditText confirm = init.findViewById(R.id.m_edit_confirm);
        // "12" is rejected as too short, and the hint shows the too-short text.
        password.setText("12");
        confirm.setText("12");
        init.findViewById(R.id.m_btn_confirm).performClick();
        assertEquals(init.getString(R.string.applock_text_too_short),
                ((TextView) init.findViewById(R.id.m_text_hint)).getText().toString());
        // A mismatched confirm ("1234" against "4321") leaves the password unset and the screen
        // open.
        password.setText("1234");
        confirm.setText("4321");
        init.findViewById(R.id.m_btn_confirm).performClick();
        assertFalse(AppLockPasswordInitActivity.isPasswordSet(app));
        // Only a matching pair finishes the screen, and it both stores the password and turns the
        // lock on.
        confirm.setText("1234");
        init.findViewById(R.id.m_btn_confirm).performClick();
        assertTrue(init.isFinishing());
        assertTrue(AppLockPasswordInitActivity.isPasswordSet(app));
        assertTrue(AppLockPasswordInitActivity.isAppLockEnabled(app));

        AppLockPasswordActivity.start(host);
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(AppLockPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LockConstants.NO_PACKAGE, next.getStringExtra("extra_data"));
    }

    @Test
    public void wrongEntriesLockOutFor30sThenTheRightOneUnlocksTheApp() {
        installBank();
        LockStatusStore.getInstance(app).setPassword("1234");
        AppLockPasswordActivity lock = lockScreen().get();
        assertEquals("Bank", ((TextView) lock.findViewById(R.id.m_text_app_name)).getText().toString());

        // After each of the first four wrong entries the error counts down the tries left: 4, 3,
        // 2, 1.
        for (int left = 4; left >= 1; left--) {
            enter(lock, "0000");
            assertEquals(lock.getResources().getString(R.string.applock_text_error_more, left), error(lock));
        }
        // The fifth wrong entry starts the lockout, shows 30 seconds and hides forgot-password.
        enter(lock, "0000");
        assertTrue(LockTimer.isLocked(app));
        assertEquals(lock.getResources().getString(R.string.applock_text_lockout, 30), error(lock));
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.forgot_password).getVisibility());
        // During the lockout even the right password keeps the screen open.
        enter(lock, "1234");
        assertFalse(lock.isFinishing());

        // Moving the clock 31 s, one past the 30 s lockout, ends the lock, so the same password
        // now finishes the screen.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertFalse(LockTimer.isLocked(app));
        enter(lock, "1234");
        assertTrue(lock.isFinishing());
        // the Application's set-up joined the client, the "key_applock" binder and the lock manager
        assertSame(AppLockSetup.instance.builder.lockManager, AppLockHolder.get());
        // The unlock is kept per package in the holder's lock manager.
        assertTrue(AppLockHolder.get().isUnlocked(BANK));
    }

    @Test
    public void wrongEntriesStillCountAfterTheScreenLeavesAndComesBack() {
        installBank();
        LockStatusStore.getInstance(app).setPassword("1234");
        AppLockPasswordActivity lock = lockScreen().pause().stop().restart().start().resume().get();
        for (int i = 0; i < 5; i++) {
            enter(lock, "0000");
        }
        assertTrue(LockTimer.isLocked(app));
    }

    @Test
    public void aLockoutLeftWhenTheScreenStopsResumesWithTheSecondsLeft() {
        installBank();
        LockStatusStore.getInstance(app).setPassword("1234");
        ActivityController<AppLockPasswordActivity> first = lockScreen();
        for (int i = 0; i < 5; i++) {
            enter(first.get(), "0000");
        }
        // After 10 s of the 30 s lockout, about 20 s should remain; the test accepts anything
        // strictly between 15 and 25.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        first.pause().stop();
        long left = LockTimer.getRemaining(app);
        assertTrue(left > 15 && left < 25);

        // A fresh screen for the same app; idling 500 ms lets it show the countdown, which must
        // match the seconds read from LockTimer.
        AppLockPasswordActivity again = lockScreen().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(again.getResources().getString(R.string.applock_text_lockout, (int) left), error(again));
        enter(again, "1234");
        assertFalse(again.isFinishing());
        // Idling one second past the remaining time ends the lockout, and the right password then
        // finishes the screen.
        ShadowLooper.idleMainLooper(left + 1, TimeUnit.SECONDS);
        assertFalse(LockTimer.isLocked(app));
        enter(again, "1234");
        assertTrue(again.isFinishing());
    }

    @Test
    public void popupOffersForgotPasswordAndDontLock() {
        installBank();
        LockStatusStore.getInstance(app).setPassword("1234");
        // Puts BANK into the locked-package set directly, so the remove path has an entry to take
        // out.
        app.getSharedPreferences("applock", 0).edit()
                .putStringSet("locked_packages", new HashSet<>(Collections.singleton(BANK))).commit();
        AppLockPasswordActivity lock = lockScreen().get();

        lock.findViewById(R.id.image_forgot_pass).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView()).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        lock.findViewById(R.id.image_forgot_pass).performClick();
        ((LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        assertTrue(lock.isFinishing());
        Intent remove = shadowOf(lock).getNextStartedActivity();
        assertEquals(BANK, remove.getStringExtra("extra_package_name"));
        assertEquals("Bank", remove.getStringExtra("extra_app_name"));

        RemoveLockActivity confirm = Robolectric.buildActivity(RemoveLockActivity.class, remove).setup().get();
        assertTrue(((TextView) confirm.findViewById(R.id.m_text_message)).getText().toString().contains("Bank"));
        // Confirming the removal finishes the dialog screen and drops BANK from the locked set in
        // LockStatusStore.
        confirm.findViewById(R.id.m_btn_remove).performClick();
        assertTrue(confirm.isFinishing());
        assertFalse(LockStatusStore.getInstance(app).getLockedPackages().contains(BANK));
    }
}
