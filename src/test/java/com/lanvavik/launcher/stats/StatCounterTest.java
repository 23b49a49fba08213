/*
 * Robolectric tests showing that StatCounter keeps event counts in the StatCounter.STAT_PREF
 * preferences, keyed by the event number as a string, and formats collected stats as id,count
 * pairs joined by "|". Writes may land off the test thread, so reads poll.
 */
package com.lanvavik.launcher.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.staturn.usersdk.UserSdk;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatCounterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 50 times at 20 ms, about 1 s, for the key to appear, then returns its stored
     * int, or 0 if it never did.
     */
    private int stored(String id) throws InterruptedException {
        SharedPreferences prefs = app.getSharedPreferences(StatCounter.STAT_PREF, 0);
        for (int i = 0; i < 50 && !prefs.contains(id); i++) {
            Thread.sleep(20);
        }
        return prefs.getInt(id, 0);
    }

    @Test
    public void reportedCodesAreCountedInStatPrefs() throws Exception {
        // The consent SDK's report listener, set by the application, counts through StatCounter.
        UserSdk.reportListener.reportCode(10028);
        UserSdk.reportListener.reportCode(10028);
        StatCounter.addEventCount(10029, 0);
        assertEquals(1, stored("10029"));
        assertEquals(2, stored("10028"));

        List<String[]> stats = new ArrayList<String[]>();
        StatCounter.collectStats(app, stats);
        // Besides the two counted codes, the collected list holds 3001 with count 0, in the order
        // shown.
        assertEquals("10028,2|10029,1|3001,0", StatCounter.formatStats(stats));
    }

    @Test
    public void setEventCountStoresOneAndClearWipes() throws Exception {
        StatCounter.recordEvent(805);
        StatCounter.recordEvent(805);
        StatCounter.setEventCount(805);
        // The clear runs after 805 was recorded and set, so 805 is absent afterwards, and only
        // 10030, set later, is stored with 1.
        StatCounter.clearStats();
        StatCounter.setEventCount(10030);
        assertEquals(1, stored("10030"));
        assertTrue(!app.getSharedPreferences(StatCounter.STAT_PREF, 0).contains("805"));
    }
}
