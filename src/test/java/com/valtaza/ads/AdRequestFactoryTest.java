/*
 * A Robolectric test builds native ad request options for several placement ids, first from the
 * shipped prop values and then after setCloud writes cloud values. setUp resets the feeds, one-tap
 * and result-screen config singletons so that the files are read again.
 */
package com.valtaza.ads;

import static com.valtaza.ads.AdTestSupport.app;
import static com.valtaza.ads.AdTestSupport.setCloud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.galvalor.stark.nativeads.NativeAdOptions;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestFactoryTest {

    private Context app;

    @Before
    public void setUp() {
        app = app();
        FeedsAdConfig.resetInstance(app);
        OneTapAdConfig.resetInstance(app);
        ResultScreenAdConfig.resetInstance(app);
    }

    @Test
    public void buildsEachPlacementWithItsTimeoutsAndSources() throws Exception {
        // Shipped values for the top-of-feeds slot: 20 s timeout, 5 s best wait, sources not
        // sequential, empty strategy.
        NativeAdOptions.AdRequestBuilderOptions top = AdRequestFactory.createNativeAd(app, "PhoenixC-Main-TopOfFeeds-0001");
        assertEquals("PhoenixC-Main-TopOfFeeds-0001", top.placementId);
        assertEquals(20000L, top.timeoutMillis);
        assertEquals(5000L, top.adRequest.bestWaitingMillis);
        assertFalse(top.adRequest.sequentSource);
        assertEquals("", top.strategy);

        // Cloud lines replace the prop values for the strategy string, the sequential flag, the
        // expired sources and the waiting times.
        setCloud("WPHW2fN=-3\nJeJNUj=2\nZayw8pg=fb:1,ab:2\nSGNPnyB=1\n5OSeUG=fb\n"
                + "PG0qsnc=7\nHC09p2=boost-full\nAaFfh27=9\n");
        top = AdRequestFactory.createNativeAd(app, "PhoenixC-Main-TopOfFeeds-0001");
        // A negative timeout falls back to 20 s, not to the prop value.
        assertEquals(20000L, top.timeoutMillis);
        assertEquals(2000L, top.adRequest.bestWaitingMillis);
        assertEquals("fb:1,ab:2", top.strategy);
        assertTrue(top.adRequest.sequentSource);
        assertEquals("fb", top.adRequest.expiredSources);

        // Each placement id picks its own timeout: the one-tap slot now gets 7000 ms.
        assertEquals(7000L, AdRequestFactory.createNativeAd(app, "PhoenixC-OneTapRes-S-0009").timeoutMillis);

        // The full-screen branch reads the result-screen config's getters.
        NativeAdOptions.AdRequestBuilderOptions full = AdRequestFactory.createNativeAd(app, "PhoenixC-BoostRes-FullScreen-0011");
        assertEquals("boost-full", full.strategy);
        assertEquals(9000L, full.timeoutMillis);

        // A placement id the factory does not know gives null, not default options.
        assertNull(AdRequestFactory.createNativeAd(app, "PhoenixC-Unknown-0099"));
    }
}
