/*
 * Tests the battery locker's ad holders. NativeAdQueue takes in loaded ads, hands them to the
 * locker and shows valid ones. AdManager shows an ad only while no impression has been recorded
 * for it. AdSourceUtils maps platforms to source codes and checks them against a blocked list.
 * setUp clears both singletons and installs a BatteryLockerConfig whose report listener appends
 * each report code to codes, so every test can compare the exact sequence of reports.
 */
package org.galvalor.sdk.ad;

import static com.valtaza.ads.AdTestSupport.app;
import static com.valtaza.ads.AdTestSupport.clearSingleton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.sdk.batterylocker.monitor.BatteryLockerConfig;
import org.galvalor.sdk.stats.SdkReportListener;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockerAdHoldersTest {

    private Context app;
    private final List<Integer> codes = new ArrayList<>();
    private final List<NativeAd> ready = new ArrayList<>();
    /**
     * Collects each ad handed over through onAdReady. onAdClicked is left empty because no test
     * checks clicks through the callback.
     */
    private final AdShowCallback callback = new AdShowCallback() {
        @Override
        public void onAdReady(NativeAd ad) {
            ready.add(ad);
        }

        @Override
        public void onAdClicked() {
        }
    };

    @Before
    public void setUp() throws Exception {
        app = app();
        clearSingleton(NativeAdQueue.class, "instance");
        clearSingleton(AdManager.class, "instance");
        BatteryLockerConfig.Builder builder = new BatteryLockerConfig.Builder();
        builder.reportListener = new SdkReportListener() {
            @Override
            public void reportCode(int code) {
                codes.add(code);
            }
        };
        // The config is set straight into its static field, so every holder that reports through
        // it reaches the listener above.
        BatteryLockerConfig.instance = new BatteryLockerConfig(builder, (byte) 0);
    }

    @Test
    public void queueServesAValidAdAndDropsAnExpiredOne() {
        NativeAdQueue queue = NativeAdQueue.getInstance(app);
        NativeAd ad = new NativeAd(AdPlatform.FACEBOOK_NATIVE, 60000L);
        // The SDK's load callback queues the ad and hands it to the locker.
        new NativeAdQueue.LoadListener(queue, callback).onAdLoaded(ad);
        assertEquals(1, queue.adQueue.size());
        assertEquals(ad, ready.get(0));
        // showNextAd takes the ad out of the queue as it shows it, which leaves the queue empty.
        assertTrue(queue.showNextAd(callback));
        assertEquals(0, queue.adQueue.size());
        ad.recordImpression(null);
        ad.recordClick(null);
        // Every report code, from the load through the show, impression and click, is compared in
        // the order it arrived.
        assertEquals(java.util.Arrays.asList(9, 16, 47, 21, 50), codes);

        // A MoPub ad of native type 1 is handed over but not queued.
        NativeAd mopub = new NativeAd(AdPlatform.MOPUB_NATIVE, 60000L);
        // The platform alone does not decide queueing: the native-type extra of 1 keeps this MoPub
        // ad out of the queue, though it is still handed to the callback.
        mopub.getNativeAd2().getExtras().put("Mopub_type", Integer.valueOf(1));
        new NativeAdQueue.LoadListener(queue, callback).onAdLoaded(mopub);
        assertEquals(0, queue.adQueue.size());

        // Made with 0L where the other ads use 60000L. showNextAd treats it as invalid, destroys
        // it and returns false.
        NativeAd stale = new NativeAd(AdPlatform.ADMOB_NATIVE, 0L);
        new NativeAdQueue.LoadListener(queue, callback).onAdLoaded(stale);
        assertFalse(queue.showNextAd(callback));
        assertTrue(stale.isDestroyed());
        assertEquals(0, queue.adQueue.size());
    }

    @Test
    public void managerShowsOnlyAnUnusedAd() {
        AdManager manager = AdManager.getInstance(app);
        final List<NativeAd> shown = new ArrayList<>();
        AdDisplay display = new AdDisplay() {
            @Override
            public void show(NativeAd ad) {
                shown.add(ad);
            }
        };
        NativeAd ad = new NativeAd(AdPlatform.APP_LOVIN_NATIVE, 60000L);
        // The ad is set both as the current ad and as a queue entry, so showAd has something to
        // take.
        manager.currentAd = ad;
        manager.adQueue.add(ad);
        assertTrue(manager.showAd(display));
        ad.recordImpression(null);
        manager.adQueue.add(ad);
        // After the impression, the same ad put back in the queue is refused and destroyed, and
        // the display receives only the first show.
        assertFalse(manager.showAd(display));
        assertEquals(1, shown.size());
        assertTrue(ad.isDestroyed());
        // Just two codes are reported here: one for the show and one for the impression.
        assertEquals(java.util.Arrays.asList(20, 46), codes);
    }

    @Test
    public void sourceCodesAndTheBlockedList() {
        assertEquals("fb", AdSourceUtils.getSourceCode(AdPlatform.FACEBOOK_NATIVE, null));
        assertEquals("un", AdSourceUtils.getSourceCode(AdPlatform.UNION_OFFER, null));
        assertEquals("mp", AdSourceUtils.getSourceCode(AdPlatform.MOPUB_NATIVE, null));
        // The default blocked list is "ad,": AdMob is refused, Facebook allowed.
        assertFalse(AdSourceUtils.isAllowed(app, AdPlatform.ADMOB_NATIVE, null));
        assertTrue(AdSourceUtils.isAllowed(app, AdPlatform.FACEBOOK_NATIVE, null));
        // A platform with no source code is refused too, and is not treated as allowed by default.
        assertFalse(AdSourceUtils.isAllowed(app, AdPlatform.UNKNOWN, null));
    }
}
