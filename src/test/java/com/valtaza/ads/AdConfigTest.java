package com.valtaza.ads;

import static com.valtaza.ads.AdTestSupport.app;
import static com.valtaza.ads.AdTestSupport.setCloud;
import static com.valtaza.ads.AdTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.galvalor.sdk.ad.AdLimiter;
import org.galvalor.sdk.ad.ChargingLockerAdConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private Context app;

    @Before
    public void setUp() {
        app = app();
        ResultScreenAdConfig.resetInstance(app);
        CleanerOptimizeAdConfig.resetInstance(app);
        OneTapAdConfig.resetInstance(app);
    }

    @Test
    public void shippedPropThenDownloadedPropThenCloudValue() throws Exception {
        // Shipped assets: the interstitial slots are on (code default 0), the result flow shows both.
        CleanerOptimizeAdConfig optimize = CleanerOptimizeAdConfig.getInstance(app);
        assertEquals(1, optimize.getInt("cleaner.optimize.pre.interstitial.ad.enable", 0));
        assertEquals(2, ResultScreenAdConfig.getInstance(app).getScreenTypeStrategy());
        assertEquals(600, OneTapAdConfig.getInstance(app).getInt("stark.ad.one.tap.ad.load.refresh.interval.seconds", 1));

        // A downloaded prop file replaces the shipped one once the config is reset (PropFileHandler).
        writeFile("result_screen_ads.prop", "screen.type.enable.strategy=0\nloading.page.display.second=5\n");
        assertEquals(2, ResultScreenAdConfig.getInstance(app).getScreenTypeStrategy());
        ResultScreenAdConfig.resetInstance(app);
        assertEquals(0, ResultScreenAdConfig.getInstance(app).getScreenTypeStrategy());
        assertEquals(5000L, ResultScreenAdConfig.getInstance(app).getLoadingPageDisplayMillis());

        // The cloud value, where set, wins over the prop value.
        setCloud("vRlH2N=1\nSGhi0xN=0\n");
        assertEquals(1, ResultScreenAdConfig.getInstance(app).getScreenTypeStrategy());
        assertEquals(0, optimize.adManager.getInt(optimize.appContext, "SGhi0xN",
                optimize.getInt("cleaner.optimize.pre.interstitial.ad.enable", 0)));
    }

    @Test
    public void chargingLockerPageAdsFollowTheirPropAndCloudSwitch() throws Exception {
        AdTestSupport.clearSingleton(AdLimiter.class, "instance");
        ChargingLockerAdConfig.initialize(app);
        ChargingLockerAdConfig locker = ChargingLockerAdConfig.getInstance(app);
        // Shipped: page requests on, every 60 s; the page's limiter lets them through.
        assertTrue(locker.isRequestTypeEnabled(4));
        assertEquals(60000L, locker.getIntervalMillis(4));
        assertFalse(AdLimiter.getInstance(app).isLimited());
        setCloud("kaqxgN1=0\n");
        assertTrue(AdLimiter.getInstance(app).isLimited());
    }

    @Test
    public void resultFlowStrategyClampsAndPerFlowSettings() throws Exception {
        ResultScreenAdConfig config = ResultScreenAdConfig.getInstance(app);
        assertEquals(3000L, config.getLoadingPageDisplayMillis());
        assertEquals(20000L, config.getCpuCoolResultAdTimeoutMillis());
        assertEquals(5000L, config.getBoostResultAdBestWaitingMillis());
        assertFalse(config.isCleanResultAdRequestTypeOne());

        // Out-of-range screen type -> 2; page time at least 2 s; negative timeout -> 20 s;
        // the source string comes from the first of its two cloud keys that is set.
        setCloud("vRlH2N=5\njarAMgb=1\nTGLjP5a=-4\nltUx64=1\nMavjXFk=clean-sources\nhPKolJh=-1\n");
        assertEquals(2, config.getScreenTypeStrategy());
        assertEquals(2000L, config.getLoadingPageDisplayMillis());
        assertEquals(20000L, config.getCpuCoolResultAdTimeoutMillis());
        assertTrue(config.isCleanResultAdRequestTypeOne());
        assertEquals("clean-sources", config.getCleanResultScreenAdStr());
        assertEquals(5000L, config.getBoostResultAdBestWaitingMillis());
    }
}
