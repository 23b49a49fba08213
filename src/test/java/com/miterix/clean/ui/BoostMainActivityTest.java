/*
 * Drives BoostMainActivity under Robolectric with a shadow that reports three fake running apps,
 * one of them already whitelisted through OptimizerHelper. Work off the main thread is waited for
 * by await, which alternates advancing the main looper with short real sleeps until a condition
 * holds; startScanned builds on it and returns once the scan has shown the whitelist button. The
 * tests then tap views, read row labels and texts, inspect dialogs and drain started-activity
 * queues, and set preference values beforehand to choose which prompts appear.
 */
package com.miterix.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.provider.Settings;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavio.global.utils.BoostCooldown;
import com.evlavio.global.utils.DefaultPrefs;
import com.miterix.clean.R;
import com.miterix.clean.cpu.ui.CpuTempDetectorActivity;
import com.miterix.clean.dialog.PromoDialog;
import com.miterix.clean.dialog.TipsDialog;
import com.miterix.clean.whitelist.UserWhiteListActivity;
import com.selritec.cache.scanner.base.RubbishScanningActivity;
import com.miterix.clean.taskmanager.OptimizerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen scans the running apps, boosts them and keeps the whitelist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class BoostMainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Memory values feed the row sizes and the freed total: game 90000, chat 60000, mail
        // 30000.
        new RunningApps(app)
                .add("com.example.mail", "Mail", 30000)
                .add("com.example.game", "Game", 90000)
                .add("com.example.chat", "Chat", 60000);
        // Chat is whitelisted before any screen opens, so a scan leaves it out of the rows.
        OptimizerHelper.addPackage(app, "com.example.chat");
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 50 ms looper time, about 25 s, before failing; the real sleep
        // gives background threads time to post their results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    static BoostMainActivity startScanned() throws Exception {
        final BoostMainActivity main = Robolectric.buildActivity(BoostMainActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whitelist button turning visible is taken as the sign that the scan
                // finished.
                return main.findViewById(R.id.btn_white_list).getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    static ViewGroup rows(BoostMainActivity main) {
        // The list view's first child holds the app rows as its children.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.listview)).getChildAt(0);
    }

    static String label(ViewGroup rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void scanListsTheRunningAppsByMemoryWithoutTheWhitelistedOne() throws Exception {
        BoostMainActivity main = startScanned();
        ViewGroup rows = rows(main);
        assertEquals(2, rows.getChildCount());
        // Rows are sorted by memory, largest first: Game 90000 before Mail 30000, with whitelisted
        // Chat missing.
        assertEquals("Game", label(rows, 0));
        assertEquals("Mail", label(rows, 1));
        // 90000 / 1024 = 87.89 when rounded to two places, shown with an MB suffix.
        assertEquals("87.89MB", ((TextView) rows.getChildAt(0).findViewById(R.id.use_memory)).getText().toString());
        assertEquals(app.getString(R.string.clean), ((TextView) main.findViewById(R.id.boost)).getText().toString());
    }

    @Test
    public void duringTheCooldownTheFinishedViewShowsWithABlankResultList() throws Exception {
        // Recording a boost puts the app in the cooldown before the screen opens.
        BoostCooldown.recordBoost(app, -1f);
        BoostMainActivity main = startScanned();
        assertEquals(0, rows(main).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.result_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_view).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.scan_result_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.finish_view).getVisibility());
        assertEquals(app.getString(R.string.memory_boost_tips_second), ((TextView) main.findViewById(R.id.tips)).getText().toString());
        // The in-place result list stays blank: its ready callback stops at the feature card's
        // hidden title (-1535513621), so no card is put on it and the feed is never asked.
        ViewGroup list = (ViewGroup) main.findViewById(R.id.atlas_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, list.getChildCount());
        main.findViewById(R.id.boost).performClick();
        // In this state the boost button closes the screen.
        assertTrue(main.isFinishing());
    }

    /** Every activity the screen has started so far, as class names. */
    static List<Intent> started(BoostMainActivity main, List<Intent> into) {
        Intent next;
        // Each call removes the intent it returns, so calling this on every await round adds each
        // started intent to the list exactly once.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            into.add(next);
        }
        return into;
    }

    static Intent find(List<Intent> intents, Class<?> cls) {
        for (Intent intent : intents) {
            // Intents without a component, such as implicit ones, are skipped.
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void boostStopsTheListedAppsAndOpensTheProgressWithTheFreedMemory() throws Exception {
        // A snooze time of now keeps the accessibility prompt from showing, so the tap starts the
        // boost straight away.
        DefaultPrefs.putLong(app, "sp_key_show_auth_dialog", System.currentTimeMillis());
        final BoostMainActivity main = startScanned();
        main.findViewById(R.id.boost).performClick();
        final List<Intent> intents = new ArrayList<Intent>();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(started(main, intents), BoostProgressActivity.class) != null;
            }
        });
        // Freed memory is the sum of the two unlisted apps, 90000 + 30000 = 120000; whitelisted
        // Chat is left running.
        assertEquals(120000L, find(intents, BoostProgressActivity.class).getLongExtra("ramfree", 0));
        assertTrue(RunningApps.KILLED.contains("com.example.game"));
        assertTrue(RunningApps.KILLED.contains("com.example.mail"));
        assertFalse(RunningApps.KILLED.contains("com.example.chat"));
        assertEquals(0, rows(main).getChildCount());
        assertFalse(BoostCooldown.isCooldownOver(app));
    }

    static void unlockClicks() {
        // Advances the main looper by 500 ms so delayed work from the previous tap has run before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void accessibilityPromptOffersSettingsOrASkipThatSnoozesForADay() throws Exception {
        BoostMainActivity main = startScanned();
        main.findViewById(R.id.boost).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // With no snooze time stored, the first boost tap shows the accessibility PromoDialog.
        assertTrue(prompt instanceof PromoDialog && prompt.isShowing());
        prompt.findViewById(R.id.btn).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertFalse(prompt.isShowing());

        unlockClicks();
        main.findViewById(R.id.boost).performClick();
        // The same dialog object is shown again on the second tap.
        assertTrue(prompt.isShowing());
        long before = System.currentTimeMillis();
        prompt.findViewById(R.id.btn_cancel).performClick();
        // Skipping stores the current time as the snooze start and lets the boost go on, which
        // stops the two unlisted apps.
        assertTrue(DefaultPrefs.getLong(app, "sp_key_show_auth_dialog", 0L) >= before);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RunningApps.KILLED.size() == 2;
            }
        });
        // Within the next 24 h the boost starts without the prompt.
        unlockClicks();
        prompt.dismiss();
        // A new screen within the day does not show the prompt again; the old dialog was dismissed
        // first, so isShowing reflects only this tap.
        BoostMainActivity next = startScanned();
        next.findViewById(R.id.boost).performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void rowTapsWhitelistAppsAndTheEditorResultMarksTheRows() throws Exception {
        BoostMainActivity main = startScanned();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipsDialog);
        // The first scan result shows the tips dialog and stores a flag so it is not shown again.
        assertTrue(DefaultPrefs.getBoolean(app, "sp_key_show_white_list_dialog_tips", false));

        // Tapping Game's row whitelists it; the button keeps the clean text while Mail is still
        // unlisted.
        rows(main).getChildAt(0).performClick();
        unlockClicks();
        assertTrue(OptimizerHelper.getListedPackages(app).contains("com.example.game"));
        assertEquals(app.getString(R.string.clean), ((TextView) main.findViewById(R.id.boost)).getText().toString());
        rows(main).getChildAt(1).performClick();
        unlockClicks();
        // With Mail also tapped, all three apps are listed, so the button turns to done and the
        // tip counts three ignored apps.
        assertEquals(app.getString(R.string.done), ((TextView) main.findViewById(R.id.boost)).getText().toString());
        assertEquals("3 apps ignored", ((TextView) main.findViewById(R.id.tips)).getText().toString());
        // Tapping Game again takes it back off the whitelist.
        rows(main).getChildAt(0).performClick();
        unlockClicks();
        assertFalse(OptimizerHelper.getListedPackages(app).contains("com.example.game"));
        assertEquals(app.getString(R.string.clean), ((TextView) main.findViewById(R.id.boost)).getText().toString());

        main.findViewById(R.id.btn_white_list).performClick();
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserWhiteListActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<String> recovered = new ArrayList<String>();
        recovered.add("com.example.chat");
        ArrayList<String> added = new ArrayList<String>();
        added.add("com.example.game");
        // The editor's result recovers Chat and adds Game; the rows then hold three apps with Chat
        // second, and the first row's memory text shows the process-stopped string.
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("RecoverList", recovered).putStringArrayListExtra("AddedList", added));
        ViewGroup rows = rows(main);
        assertEquals(3, rows.getChildCount());
        assertEquals("Chat", label(rows, 1));
        assertEquals(app.getString(R.string.process_stopped),
                ((TextView) rows.getChildAt(0).findViewById(R.id.use_memory)).getText().toString());

        // The first-result tip shows once only.
        ShadowDialog.reset();
        startScanned();
        // The flag stored on the first run suppresses the tips dialog on the next scan.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof TipsDialog);
        }
    }

    @Test
    public void headerEntriesOpenTheCpuScreenWithTheReadingAndTheJunkScan() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 455));
        BoostMainActivity main = startScanned();
        main.findViewById(R.id.cpu_temp_img).performClick();
        Intent cpu = shadowOf(main).getNextStartedActivity();
        assertEquals(CpuTempDetectorActivity.class.getName(), cpu.getComponent().getClassName());
        assertEquals(45.5f, cpu.getFloatExtra("temp", -1f), 0.01f);
        assertEquals(1, cpu.getIntExtra("from", 0));
        main.findViewById(R.id.junk_files).performClick();
        assertEquals(RubbishScanningActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuStopsAtItsHiddenLayoutWhileItsEntriesReachTheirScreens() throws Exception {
        BoostMainActivity main = startScanned();
        try {
            // Opening the menu fails on its layout resource, so the menu entries are driven
            // through onMenuAction directly.
            main.findViewById(R.id.common_setting).performClick();
            throw new AssertionError("MenuDialog's layout is the hidden id -1384400238");
        } catch (Resources.NotFoundException expected) {
        }
        main.onMenuAction(7);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onMenuAction(11);
        assertEquals(MoreOptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onMenuAction(8);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.sellelia.aar.applock.activity.AppLockPassword"));
        main.onMenuAction(10);
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // Drains the services started during onCreate so the next one read is the service started
        // by action 0.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services onCreate started
        }
        main.onMenuAction(0);
        assertEquals("com.lanvavik.tools.booster.CUGD", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void secondStartShowsTheAppLockGuideAndBackLeaves() throws Exception {
        // One full start and destroy counts as the first visit, so the next start is the second
        // and finds the guide counter at 2.
        Robolectric.buildActivity(BoostMainActivity.class).setup().destroy();
        BoostMainActivity main = startScanned();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, DefaultPrefs.getInt(app, "sp_key_show_app_lock_guide", 0));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aResultScreenReturnIgnoresTheCooldownAndTheBridgeKeepsTheExtras() throws Exception {
        BoostCooldown.recordBoost(app, -1f);
        // The app is in cooldown, and startBoostMain is asked to open the main screen with
        // extra_from 3.
        BoostLauncher.startBoostMain(app, 3);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(3, back.getIntExtra("extra_from", 0));

        BoostLauncher.startGobackBridge(app);
        Intent bridge = shadowOf(app).getNextStartedActivity();
        assertEquals(GobackBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // Copies the extras of the main-screen intent, including extra_from, onto the bridge
        // intent.
        bridge.putExtras(back.getExtras());
        GobackBridgeActivity goBack = Robolectric.buildActivity(GobackBridgeActivity.class, bridge).create().get();
        assertTrue(goBack.isFinishing());
        Intent reopened = shadowOf(goBack).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        final BoostMainActivity main = Robolectric.buildActivity(BoostMainActivity.class, reopened).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Despite the cooldown, the reopened screen scans and lists the two unlisted apps.
                return rows(main).getChildCount() == 2;
            }
        });
        // The stored success time is -1 rather than a fresh timestamp, so opening the screen this
        // way recorded no boost.
        assertEquals(-1L, DefaultPrefs.getLong(app, "last_boost_success_time", 0L));
    }
}
