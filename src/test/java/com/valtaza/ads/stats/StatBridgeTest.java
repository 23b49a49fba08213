/*
 * Checks that the stat bridges (AdEventLogger, EventLogListener, CallShowListener,
 * NotifyAdListener and AdStatReporter) pass their events on to the shared stat counter that
 * count() reads. It also checks whether repeated events add up or are only set.
 */
package com.valtaza.ads.stats;

import static com.valtaza.ads.AdTestSupport.app;
import static com.valtaza.ads.AdTestSupport.count;
import static org.junit.Assert.assertEquals;

import com.valtaza.ads.listener.CallShowListener;
import com.valtaza.ads.listener.EventLogListener;
import com.valtaza.ads.listener.NotifyAdListener;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatBridgeTest {

    @Before
    public void setUp() {
        // Called for its side effect of preparing the application, which the stat counter needs.
        // The returned context is not kept.
        app();
    }

    @Test
    public void bridgesCountThroughStatCounter() {
        // Charging card clicks by scene: 1 main, 2 CPU, 3 clean, 4 boost; others count nothing.
        AdEventLogger.logEvent(1);
        AdEventLogger.logEvent(3);
        AdEventLogger.logEvent(3);
        // Scene 7 lies outside 1 to 4, so it raises no counter. The counter for scene 2 stays at 0
        // because it was never logged.
        AdEventLogger.logEvent(7);
        assertEquals(1, count(50593));
        assertEquals(2, count(50596));
        assertEquals(0, count(50594));

        EventLogListener notifyClean = new EventLogListener();
        notifyClean.logEvent(10140);
        notifyClean.logEvent(10140);
        // Two calls with the same event id add up to 2.
        assertEquals(2, count(10140));

        // The call-show module's events are set, not added up.
        CallShowListener callShow = new CallShowListener();
        callShow.logEvent(10300);
        callShow.logEvent(10300);
        assertEquals(1, count(10300));

        // A single loaded notification ad raises two separate counters.
        new NotifyAdListener().onAdLoaded(new NativeAd(AdPlatform.UNION_RECOMMEND_NATIVE, 1000L));
        assertEquals(1, count(10151));
        assertEquals(1, count(10203));

        AdStatReporter reporter = new AdStatReporter();
        // The reporter's default event id is counted once, under 50104.
        reporter.reportEvent(reporter.getDefaultEventId());
        assertEquals(1, count(50104));
    }
}
