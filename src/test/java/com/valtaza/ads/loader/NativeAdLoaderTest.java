/*
 * Tests three native ad loaders. The one-tap loader reports a failed load to its listeners and
 * starts only one request at a time. The main-top feed loader can load again once a request has
 * finished. The boost feed loader counts a filled ad's impression and click only until it is
 * destroyed. setUp resets both ad configs and the three static singletons, so that every test
 * begins with no request in flight.
 */
package com.valtaza.ads.loader;

import static com.valtaza.ads.AdTestSupport.app;
import static com.valtaza.ads.AdTestSupport.clearSingleton;
import static com.valtaza.ads.AdTestSupport.count;
import static com.valtaza.ads.AdTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valtaza.ads.FeedsAdConfig;
import com.valtaza.ads.OneTapAdConfig;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeErrorCode;
import org.galvalor.stark.nativeads.listener.NativeAdLoadListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = app();
        FeedsAdConfig.resetInstance(app);
        OneTapAdConfig.resetInstance(app);
        clearSingleton(MainTopFeedLoader.class, "instance");
        clearSingleton(OneTapLoader.class, "instance");
        clearSingleton(BoostFeedNativeAdLoader.class, "sInstance");
    }

    @Test
    public void noFillIsReportedToTheScreenAndHandsOutNothing() {
        // As OneTapCleanActivity does: its listener in the loader's list, then load().
        final List<NativeErrorCode> errors = new ArrayList<>();
        OneTapLoader loader = OneTapLoader.getInstance(app);
        // A screen registers by adding to the public listeners list. It receives the error
        // callback and must not receive onAdLoaded, since nothing fills in the test.
        loader.listeners.add(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                throw new AssertionError("no ad is filled");
            }

            @Override
            public void onAdError(NativeErrorCode code) {
                errors.add(code);
            }
        });
        loader.load();
        // A second call while the request is in flight starts nothing new.
        loader.load();
        idle();
        // The two load calls produce a single error, which shows that the second call was dropped,
        // not queued.
        assertEquals(1, errors.size());
        assertEquals(NativeErrorCode.NETWORK_NO_FILL, errors.get(0));
        assertNull(loader.getValidAd());
        assertEquals(1, count(50256));
        assertEquals(1, count(50258));
        // A third counter stays at 0, so a no-fill outcome raises only the two counters checked
        // above.
        assertEquals(0, count(50257));

        MainTopFeedLoader top = MainTopFeedLoader.getInstance(app);
        top.load();
        idle();
        // The first request has already finished through idle(), so this second load is a new
        // request, and each counter reaches 2.
        top.load();
        idle();
        assertNull(top.getValidAd());
        assertEquals(2, count(50025));
        assertEquals(2, count(50027));
    }

    @Test
    public void filledAdCountsItsImpressionsUntilTheLoaderIsDestroyed() {
        BoostFeedNativeAdLoader loader = BoostFeedNativeAdLoader.getInstance(app);
        NativeAd ad = new NativeAd(AdPlatform.MY_TARGET_NATIVE, 60000L);
        // Setting the nativeAd field and then calling onAdLoaded by hand imitates a filled load,
        // without a network.
        loader.nativeAd = ad;
        loader.onAdLoaded(ad);
        assertEquals(ad, loader.getValidAd());
        ad.recordImpression(null);
        ad.recordClick(null);
        // One counter each for the load, the impression and the click.
        assertEquals(1, count(50018));
        assertEquals(1, count(50024));
        assertEquals(1, count(50052));

        // After destroy a later ad gets no stats listener: its impression is not counted.
        loader.destroy();
        NativeAd next = new NativeAd(AdPlatform.MY_TARGET_NATIVE, 60000L);
        loader.nativeAd = next;
        loader.onAdLoaded(next);
        next.recordImpression(null);
        // The counter that moves with onAdLoaded reaches 2, while the impression counter stays at
        // 1, so the second impression went uncounted.
        assertEquals(2, count(50018));
        assertEquals(1, count(50024));
    }
}
