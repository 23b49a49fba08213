/*
 * Opens each locker guide through open(), which passes a "title" extra and checks that the title
 * view shows it. The test then clicks btn_open and checks the guide's effect and that the guide
 * finishes. The smart locker test clears the static ActivityRouter and LockerSettings instances
 * first, so both bind to this test's Application. It switches the router off beforehand, so the
 * click's switching it on can be seen. The app-lock test checks only the class name of the
 * activity started.
 */
package com.miterix.clean.cpu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.miterix.clean.R;

import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.galvalor.sdk.router.ActivityRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The locker guides shown after a boost, a cool-down or a junk clean.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerGuidesTest {

    private static Activity open(Class<? extends Activity> guide) {
        Application app = RuntimeEnvironment.getApplication();
        // The title is given as an extra, not as a resource, so the assertion below shows the
        // guide displays whatever it was passed.
        Intent intent = new Intent(app, guide).putExtra("title", "Memory boost");
        Activity activity = Robolectric.buildActivity(guide, intent).setup().get();
        assertEquals("Memory boost", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        return activity;
    }

    @Test
    public void smartLockerGuideTurnsTheLockerOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The router and the locker settings keep the first context they were given.
        ReflectionHelpers.setStaticField(ActivityRouter.class, "instance", null);
        ReflectionHelpers.setStaticField(LockerSettings.class, "instance", null);
        // The router starts disabled, so the click's effect is observable.
        ActivityRouter.getInstance(app).setEnabled(false);
        assertFalse(ActivityRouter.getInstance(app).isEnabled());
        Activity guide = open(SmartLockerGuideActivity.class);
        guide.findViewById(R.id.btn_open).performClick();
        assertTrue(ActivityRouter.getInstance(app).isEnabled());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void appLockerGuideOpensTheAppLockSetUp() {
        Activity guide = open(AppLockerGuideActivity.class);
        guide.findViewById(R.id.btn_open).performClick();
        // The app-lock set-up is named by string, as its class is matched by name only.
        assertEquals("com.sellelia.aar.applock.activity.AppLockPasswordInitActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
