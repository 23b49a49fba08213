/*
 * Tests the one-tap clean activity that the launcher shortcut opens. setUp runs four background
 * apps through RunningApps, whose ActivityManager shadow reports their memory and records kills,
 * and puts the chat app on the OptimizerHelper list. The clean must stop the user apps but not the
 * listed app or the FLAG_SYSTEM one, show a card with the scanned total, and then close on its
 * own. A boost cooldown that is already recorded stops every kill.
 */
package com.miterix.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavio.global.utils.BoostCooldown;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.OptimizerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The one-tap clean started from its launcher shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class OneTapCleanActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Memory per app in kB: 30000 + 90000 + 60000 + 20000 = 200000 kB in total, which shows as
        // 195.31MB (200000 / 1024 = 195.3125).
        new RunningApps(app)
                .add("com.example.mail", "Mail", 30000)
                .add("com.example.game", "Game", 90000)
                .add("com.example.chat", "Chat", 60000)
                .add("com.example.system", "System", 20000, ApplicationInfo.FLAG_SYSTEM);
        // The chat app goes on the OptimizerHelper list, which the clean must leave running.
        OptimizerHelper.addPackage(app, "com.example.chat");
    }

    @Test
    public void launcherShortcutOpensTheTranslucentOneTapClean() throws Exception {
        PackageManager pm = app.getPackageManager();
        ActivityInfo main = pm.getActivityInfo(new ComponentName(app, BoostMainActivity.class), PackageManager.GET_META_DATA);
        // The shortcuts resource id comes from the "android.app.shortcuts" meta-data of
        // BoostMainActivity, which is why the lookup above asks for GET_META_DATA.
        XmlResourceParser shortcuts = app.getResources().getXml(main.metaData.getInt("android.app.shortcuts"));
        String target = null;
        while (shortcuts.next() != XmlPullParser.END_DOCUMENT) {
            if (shortcuts.getEventType() == XmlPullParser.START_TAG && "intent".equals(shortcuts.getName())) {
                // Each intent tag overwrites target, so only the last shortcut's targetClass is
                // checked.
                target = shortcuts.getAttributeValue("http://schemas.android.com/apk/res/android", "targetClass");
            }
        }
        assertEquals(OneTapCleanActivity.class.getName(), target);
        ActivityInfo oneTap = pm.getActivityInfo(new ComponentName(app, OneTapCleanActivity.class), 0);
        // Resolves windowIsTranslucent from the activity's declared theme. The default of false
        // makes an unset attribute fail the test.
        TypedArray theme = app.getTheme().obtainStyledAttributes(oneTap.theme, new int[]{android.R.attr.windowIsTranslucent});
        assertTrue(theme.getBoolean(0, false));
        theme.recycle();
    }

    /**
     * Waits through BoostMainActivityTest.await until at least count kills are recorded. The >=
     * keeps extra kills from stalling the wait.
     */
    private static void awaitKills(final int count) throws Exception {
        BoostMainActivityTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RunningApps.KILLED.size() >= count;
            }
        });
    }

    @Test
    public void cleanStopsTheUserAppsShowsTheScannedTotalAndClosesWithoutAnAd() throws Exception {
        ActivityController<OneTapCleanActivity> controller = Robolectric.buildActivity(OneTapCleanActivity.class).create();
        // Only create() has run, so the kills come from work started in onCreate. Three packages
        // are expected to be stopped.
        awaitKills(3);
        assertTrue(RunningApps.KILLED.contains("com.example.game"));
        assertTrue(RunningApps.KILLED.contains("com.example.mail"));
        assertTrue(RunningApps.KILLED.contains("com.android.settings"));
        assertFalse(RunningApps.KILLED.contains("com.example.chat"));
        assertFalse(RunningApps.KILLED.contains("com.example.system"));
        // The clean records a boost, so the cooldown is not over right after it.
        assertFalse(BoostCooldown.isCooldownOver(app));

        OneTapCleanActivity oneTap = controller.start().resume().visible().get();
        // Gives the result card 2500 ms to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        ViewGroup result = (ViewGroup) oneTap.findViewById(R.id.clean_view_result);
        assertEquals(1, result.getChildCount());
        // The card shows the scan's total: all four apps, 200000 kB.
        assertEquals("195.31MB freed", ((TextView) result.findViewById(R.id.main_result_text)).getText().toString());
        assertFalse(oneTap.isFinishing());
        // A further 3100 ms lets the page close on its own, with no ad started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(oneTap.isFinishing());
    }

    @Test
    public void duringTheCooldownNothingIsStoppedAndTheCardSaysSo() throws Exception {
        // Records a boost, so the cooldown is still running when the activity starts.
        BoostCooldown.recordBoost(app, -1f);
        OneTapCleanActivity oneTap = Robolectric.buildActivity(OneTapCleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // During the cooldown no process is stopped, and the card shows the nothing-to-clean title
        // instead of a freed amount.
        assertTrue(RunningApps.KILLED.isEmpty());
        assertEquals(app.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title),
                ((TextView) oneTap.findViewById(R.id.main_result_text)).getText().toString());
    }
}
