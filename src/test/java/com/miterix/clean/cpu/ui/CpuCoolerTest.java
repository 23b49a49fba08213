/*
 * Drives the CPU cooler screens with Robolectric, following each screen to the next through the
 * intent it starts. Set-up sends a sticky battery broadcast whose temperature the screens read.
 * Where a screen's layout cannot be loaded in this environment, the test expects
 * Resources.NotFoundException from create, which is where it stops following that screen.
 * coolerIntent builds the list screen's input with two processes, in warm-then-hot order, so
 * sorting can be seen. The back-press test changes the high pivot in DefaultPrefs to move the
 * level from the one that asks to normal.
 */
package com.miterix.clean.cpu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.evlavio.global.utils.DefaultPrefs;
import com.miterix.clean.R;
import com.miterix.clean.dialog.CleanHelper;
import com.miterix.clean.ui.BoostMainActivity;
import com.miterix.clean.widget.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The CPU cooler, from the main screen's CPU entry to the result screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolerTest {
    private Application app;

    @Before
    public void setUp() {
        // Taken per test, before the sticky broadcast, so each test starts with its own reading.
        app = RuntimeEnvironment.getApplication();
        // 52.0 °C through the battery broadcast that the thermal stand-in reads.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 520));
    }

    @Test
    public void mainScreenSendsTheReadingAndTheScanStopsAtItsHiddenLayout() {
        Activity main = Robolectric.buildActivity(BoostMainActivity.class).setup().get();
        // Runs the main looper's tasks due within one second before the entry is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.cpu_temp_desc).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CpuTempDetectorActivity.class.getName(), scan.getComponent().getClassName());
        // 520 in the broadcast is tenths of a degree: 520 / 10 = 52.0, matched within 0.01.
        assertEquals(52.0f, scan.getFloatExtra("temp", -1), 0.01f);
        // The main-screen entry passes from=1 to the scan screen.
        assertEquals(1, scan.getIntExtra("from", 0));
        try {
            // Only create is called; the expected exception ends the test there.
            Robolectric.buildActivity(CpuTempDetectorActivity.class, scan).create();
            fail("the scan screen's layout is the hidden id -1311625078");
        } catch (Resources.NotFoundException expected) {
        }
    }

    @Test
    public void coolerListSortsByCpuUseAndBoostGoesToTheCoolDown() {
        Activity list = Robolectric.buildActivity(CpuCoolerActivity.class, coolerIntent(50f)).setup().get();
        // The reading 50f is shown with one decimal and a degree sign.
        assertEquals("CPU temperature: 50.0°C",
                ((TextView) list.findViewById(R.id.abnormal_temp_text)).getText().toString());
        HorizontalListView row = (HorizontalListView) list.findViewById(R.id.listview);
        Adapter adapter = row.getAdapter();
        // hot (cpu 30) comes before warm (cpu 10) even though the intent lists warm first, so rows
        // are sorted by CPU use, highest first.
        assertEquals("com.example.hot", label(adapter.getView(0, null, row)));
        assertEquals("com.example.warm", label(adapter.getView(1, null, row)));

        list.findViewById(R.id.boost).performClick();
        Intent coolDown = shadowOf(list).getNextStartedActivity();
        assertEquals(CpuCoolDownProgressActivity.class.getName(), coolDown.getComponent().getClassName());
        assertEquals(50f, coolDown.getFloatExtra("temp", -1), 0.01f);
        // Both processes are forwarded to the cool-down.
        assertEquals(2, coolDown.<ProcessRunningInfo>getParcelableArrayListExtra("pkgs").size());
        assertTrue(coolDown.getBooleanExtra("showTurboBoost", false));
        // The list closes once the cool-down starts, so back does not return to it.
        assertTrue(list.isFinishing());
        try {
            Robolectric.buildActivity(CpuCoolDownProgressActivity.class, coolDown).create();
            fail("the cool-down layout is the hidden id -1265839083");
        } catch (Resources.NotFoundException expected) {
        }
    }

    @Test
    public void levelByThePivotsDecidesWhetherBackAsks() {
        // 50 lies between the default pivots 48 and 56: back asks through CleanHelper.
        Activity list = Robolectric.buildActivity(CpuCoolerActivity.class, coolerIntent(50f)).setup().get();
        // At a level between the pivots, back shows the confirm dialog instead of finishing.
        list.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CleanHelper);
        assertTrue(dialog.isShowing());
        assertFalse(list.isFinishing());
        // The right button continues to the cool-down, the same target as boost.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals(CpuCoolDownProgressActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // With the high pivot above the reading the level is normal, whose boost text is hidden.
        DefaultPrefs.putInt(app, "sp_key_cpu_temp_high_pivot", 52);
        try {
            // Only create is called, because the boost text lookup fails there for a normal level.
            Robolectric.buildActivity(CpuCoolerActivity.class, coolerIntent(50f)).create();
            fail("a normal level sets the boost text to the hidden id -1363638925");
        } catch (Resources.NotFoundException expected) {
        }
    }

    @Test
    public void noHeatingAppsGoStraightToTheCoolDown() {
        // With no "pkgs" extra there is nothing to list, so setup itself starts the cool-down.
        Activity list = Robolectric.buildActivity(CpuCoolerActivity.class,
                new Intent().putExtra("showTurboBoost", true)).setup().get();
        Intent coolDown = shadowOf(list).getNextStartedActivity();
        assertEquals(CpuCoolDownProgressActivity.class.getName(), coolDown.getComponent().getClassName());
        // No process list is forwarded when none came in.
        assertFalse(coolDown.hasExtra("pkgs"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void resultFeedStopsAtItsHiddenLayoutAndTheAdPageClosesWithoutAnAd() {
        try {
            // A drop of 1.5 degrees is passed to the result feed.
            Robolectric.buildActivity(CpuCoolResultActivity.class,
                    new Intent().putExtra("dropped", 1.5f)).create();
            fail("the result feed's layout is the hidden id -1250333526");
        } catch (Resources.NotFoundException expected) {
        }
        // Without an ad to show, the result page finishes during create.
        Activity page = Robolectric.buildActivity(CpuCoolResultScreenActivity.class).create().get();
        assertTrue(page.isFinishing());
    }

    private static String label(android.view.View row) {
        return ((TextView) row.findViewById(R.id.label)).getText().toString();
    }

    private Intent coolerIntent(float temp) {
        // warm is added first, so the list test can tell sorted output from input order.
        ArrayList<ProcessRunningInfo> pkgs = new ArrayList<ProcessRunningInfo>();
        pkgs.add(process("com.example.warm", 10));
        pkgs.add(process("com.example.hot", 30));
        return new Intent(app, CpuCoolerActivity.class).putExtra("temp", temp)
                .putParcelableArrayListExtra("pkgs", pkgs).putExtra("showTurboBoost", true);
    }

    /**
     * Only packageName and cpuUsage are set, the two fields the list screen's test reads.
     */
    private static ProcessRunningInfo process(String pkg, int cpu) {
        ProcessRunningInfo info = new ProcessRunningInfo();
        info.packageName = pkg;
        info.cpuUsage = cpu;
        return info;
    }
}
