/*
 * Checks the CPU-consuming apps screen. Packages recorded as high-CPU in the "cpu_usage"
 * preferences become rows that start selected. The perform action starts an uninstall for the row
 * still selected, clears the recorded packages and closes the screen.
 */
package com.miterix.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanvavik.launcher.cpu.CpuUsageRecorder;
import com.miterix.clean.whitelist.WhiteListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuConsumingListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void highCpuAppsStartSelectedAndPerformOpensTheUninstallOfTheSelected() {
        app.getSharedPreferences("cpu_usage", 0).edit().putStringSet("high_cpu_packages",
                new HashSet<>(Arrays.asList("com.example.a", "com.example.b"))).commit();
        // onCreate stops at the hidden title string id; the list and the perform button's work run as written
        CpuConsumingListActivity screen = Robolectric.buildActivity(CpuConsumingListActivity.class).get();
        List<WhiteListItem> rows = screen.queryItems();
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).selected && rows.get(1).selected);
        // onPerformClicked works on screen.items, so the queried rows are added by hand. They are
        // the same objects, so deselecting rows.get(0) afterwards still counts.
        screen.items.addAll(rows);
        rows.get(0).selected = false;

        screen.onPerformClicked();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // A HashSet gives no fixed order, so the remaining row is read by its index, not by a
        // fixed package name.
        assertEquals("package:" + rows.get(1).packageName, uninstall.getDataString());
        assertTrue((uninstall.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only one uninstall is started, since only one row stays selected.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(CpuUsageRecorder.getHighCpuPackages().isEmpty());
        assertTrue(screen.isFinishing());
    }
}
