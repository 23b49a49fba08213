/*
 * Tests the two full-screen interstitial loaders: a request with no fill ends each loader's flow
 * without an ad, the CPU loader builds its combined config from the result-screen cloud settings,
 * and an ad that has been shown counts its impression and click and is not handed out again. setUp
 * resets the config and clears each loader's static singleton. The two loaders keep their
 * singletons under different field names, instance and sInstance.
 */
package com.valtaza.ads.loader;

import static com.valtaza.ads.AdTestSupport.app;
import static com.valtaza.ads.AdTestSupport.clearSingleton;
import static com.valtaza.ads.AdTestSupport.count;
import static com.valtaza.ads.AdTestSupport.idle;
import static com.valtaza.ads.AdTestSupport.setCloud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valtaza.ads.ResultScreenAdConfig;

import org.galvalor.stark.interstitial.InterstitialPlatform;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.interstitial.comb.CombinedInterstitialConfig;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenLoaderTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = app();
        ResultScreenAdConfig.resetInstance(app);
        clearSingleton(FullScreenLoader.class, "instance");
        clearSingleton(BoostFullScreenInterstitialLoader.class, "sInstance");
    }

    @Test
    public void noFillEndsEachFlowWithoutAnAd() {
        FullScreenLoader cpu = FullScreenLoader.getInstance(app);
        BoostFullScreenInterstitialLoader boost = BoostFullScreenInterstitialLoader.getInstance(app);
        // Both loaders request together. idle() then runs the queued work until each no-fill
        // result has come back.
        cpu.load();
        boost.load();
        idle();
        assertNull(cpu.getValidAd());
        assertNull(boost.getValidAd());
        // Each loader raises its own pair of counters for one unfilled request, and each pair
        // reads 1.
        assertEquals(1, count(55201));
        assertEquals(1, count(55203));
        assertEquals(1, count(55217));
        assertEquals(1, count(55219));
        cpu.destroy();
    }

    @Test
    public void cpuConfigComesFromTheResultScreenSettings() throws Exception {
        // The cloud text holds newline-separated key=value pairs. The 12 set here appears only as
        // a 12000 ms timeout, so that value is scaled by 1000. bestWaitingMillis is not among the
        // values set, yet it comes out as 5000 ms.
        setCloud("5P2G97j=cpu-sources\nTGLjP5a=12\nLGF1gnS=1\nAae9vw0=fb\n");
        CombinedInterstitialConfig config = FullScreenLoader.getInstance(app).createAdConfig();
        assertEquals("cpu-sources", config.sources);
        assertEquals(12000L, config.timeoutMillis);
        assertEquals(5000L, config.strategy.bestWaitingMillis);
        assertTrue(config.strategy.requestTypeOne);
        assertEquals("fb", config.strategy.expiredSources);
    }

    @Test
    public void shownAdCountsInItsFlowsSeries() {
        FullScreenLoader cpu = FullScreenLoader.getInstance(app);
        CombinedInterstitial ad = new CombinedInterstitial(1, new NativeAd(AdPlatform.MY_TARGET_NATIVE, 60000L),
                InterstitialPlatform.UNKNOWN, 60000L);
        // The ad is placed in the loader's field, and onAdLoaded is called the way the SDK
        // callback would call it. The stat listeners are attached through that callback.
        cpu.interstitialAd = ad;
        cpu.onAdLoaded();
        ad.show();
        ad.recordClick();
        // MyTarget impression and click, as the loader records them.
        assertEquals(1, count(53208));
        assertEquals(1, count(55229));
        // Once the ad has been shown, getValidAd returns null, so a screen cannot show the same
        // interstitial twice.
        assertNull(cpu.getValidAd());
    }
}
