/*
 * Checks the interstitial loader under Robolectric in three ways: its two slots share one request
 * timestamp, kept in a preference provider that other processes also write; a cloud value can stop
 * a slot from requesting; and showing a cached after-flash ad counts it and empties the cache.
 * Before each test, setUp resets the ad config and clears the loader's static instance so that
 * every test builds a fresh loader. idle() runs the queued work before count() reads the stat
 * counters the loader raises.
 */
package com.valtaza.ads.interstitial;

import static com.valtaza.ads.AdTestSupport.app;
import static com.valtaza.ads.AdTestSupport.clearSingleton;
import static com.valtaza.ads.AdTestSupport.count;
import static com.valtaza.ads.AdTestSupport.idle;
import static com.valtaza.ads.AdTestSupport.setCloud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.valtaza.ads.CleanerOptimizeAdConfig;

import java.lang.reflect.Field;

import org.galvalor.stark.interstitial.InterstitialPlatform;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.share.MutiProcessSharedPrefProvider;
import org.galvalor.stark.share.SharedPrefUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {

    private Context app;

    /**
     * Runs before each test. Without clearing the static instance field, getInstance would hand
     * back the loader built by an earlier test in the same JVM, along with its timestamp and cache
     * state.
     */
    @Before
    public void setUp() throws Exception {
        app = app();
        CleanerOptimizeAdConfig.resetInstance(app);
        clearSingleton(InterstitialAdLoader.class, "instance");
    }

    /**
     * Writes the timestamp through the content provider instead of this process's own preferences,
     * so the loader can only see it by reading the shared value.
     */
    private void writeRequestTime(long time) {
        // What another process's loader writes through the SDK's preference provider.
        ContentValues values = new ContentValues();
        values.put("adRequestTimeStamp", time);
        // The URI path names the operation, the value type and the preference file (put, long,
        // cleaner_optimize_ad), the same file the test reads back with SharedPrefUtils.
        app.getContentResolver().update(Uri.parse("content://" + MutiProcessSharedPrefProvider.getAuthority(app)
                + "/put/long/cleaner_optimize_ad"), values, null, null);
    }

    @Test
    public void requestsAreThrottledAcrossProcessesByTheSharedTimestamp() {
        InterstitialAdLoader loader = InterstitialAdLoader.getInstance(app);
        long before = System.currentTimeMillis();
        loader.loadAfterFlashAd();
        idle();
        // One request went out, so each of its two counters is 1, and the shared timestamp was set
        // no earlier than the moment taken just before the load.
        assertEquals(1, count(56330));
        assertEquals(1, count(56332));
        assertTrue(SharedPrefUtils.getLong(app, "adRequestTimeStamp", "cleaner_optimize_ad") >= before);
        assertNull(loader.getCachedAd());

        // Within the 10-minute interval the other slot is held back too.
        loader.loadBackHomeAd();
        idle();
        // The back-home counter stays at 0 because the after-flash request above moved the shared
        // timestamp, and both slots check that one value.
        assertEquals(0, count(56300));

        // Another process requested 5 minutes ago: still held back. 11 minutes ago: it goes out.
        writeRequestTime(System.currentTimeMillis() - 5 * 60 * 1000L);
        loader.loadBackHomeAd();
        assertEquals(0, count(56300));
        writeRequestTime(System.currentTimeMillis() - 11 * 60 * 1000L);
        loader.loadBackHomeAd();
        idle();
        assertEquals(1, count(56300));
        assertEquals(1, count(56302));
    }

    @Test
    public void aSlotSwitchedOffInTheCloudRequestsNothing() throws Exception {
        setCloud("SGhi0xN=0\n");
        InterstitialAdLoader loader = InterstitialAdLoader.getInstance(app);
        loader.loadAfterFlashAd();
        idle();
        assertEquals(0, count(56330));
        // With that cloud value set to 0, no request goes out and the shared timestamp is left
        // unwritten, so the default of 0 comes back.
        assertEquals(0L, SharedPrefUtils.getLong(app, "adRequestTimeStamp", "cleaner_optimize_ad"));
    }

    @Test
    public void afterFlashAdShownCountsInTheAfterFlashSeries() throws Exception {
        InterstitialAdLoader loader = InterstitialAdLoader.getInstance(app);
        CombinedInterstitial ad = new CombinedInterstitial(0, null, InterstitialPlatform.FACEBOOK_INTERSTITIAL, 60000L);
        // Puts a hand-built ad into the private cache field by reflection, so the show path runs
        // without a network load.
        Field cached = InterstitialAdLoader.class.getDeclaredField("cachedAfterFlashAd");
        cached.setAccessible(true);
        cached.set(loader, ad);
        assertEquals(ad, loader.getCachedAd());
        loader.showAd(false);
        // The ad is closed before the counters are read, so the three counts cover the whole
        // show-then-close sequence, and the cache reads empty afterwards.
        ad.close();
        assertEquals(1, count(56353));
        assertEquals(1, count(56334));
        assertEquals(1, count(56339));
        assertNull(loader.getCachedAd());
    }
}
