/*
 * Checks where the boost flow goes next and what the result screens show. A BoostProgressActivity
 * is built with 120000 kB freed in its "ramfree" extra, and the tests check which screen it
 * starts: a locker guide when no ads apply, or the result feed when strategy 0 is configured.
 * Before every test, setUp reloads the result-screen ad config and empties the loader's
 * interstitialAd field, so each test picks its case by writing a config file or planting an ad.
 * The result feed and the full-screen ad page are also built directly to check their content.
 */
package com.miterix.clean.ui;

import static com.valtaza.ads.AdTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import atlas.moses.view.AtlasInfoFlow;

import com.lanvavik.tools.booster.card.model.BoostCard;
import com.lanvavik.tools.booster.card.model.TitleSummaryCard;
import com.miterix.clean.R;
import com.miterix.clean.cpu.ui.AppLockerGuideActivity;
import com.miterix.clean.cpu.ui.SmartLockerGuideActivity;
import com.valtaza.ads.ResultScreenAdConfig;
import com.valtaza.ads.loader.BoostFullScreenInterstitialLoader;

import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.uma.model.ContentInfo;

import java.time.Duration;
import java.util.List;

/**
 * After a boost, the progress page hands on to the result feed, a full-screen ad page or
 * a locker guide.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostResultChainTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reloads the config so nothing read before this test is used.
        ResultScreenAdConfig.resetInstance(app);
        // Nulling the loader's private interstitialAd field by reflection means every test starts
        // with no cached ad. The full-screen test later plants an ad into this same field on the
        // instance from getInstance(app).
        ReflectionHelpers.setField(BoostFullScreenInterstitialLoader.getInstance(app), "interstitialAd", null);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Steps the clock in 20 ms slices, so a paused Choreographer gets one frame per slice. A
     * length that is not a multiple of 20 is rounded up: 30 ms runs two slices, 40 ms.
     */
    private static void idleInFrames(long millis) {
        for (long t = 0; t < millis; t += 20) {
            idle(20);
        }
    }

    private BoostProgressActivity progress() {
        // The freed amount is in kB; the result feed later shows it as 117.19MB.
        Intent intent = new Intent(app, BoostProgressActivity.class).putExtra("ramfree", 120000L);
        // setup() runs create, start and resume and makes the activity visible, so the page's
        // timers are already posted when it returns.
        return Robolectric.buildActivity(BoostProgressActivity.class, intent).setup().get();
    }

    @Test
    public void progressStaysItsTimeThenWithoutAdsOpensALockerGuide() {
        // Frames advance the clock only as the test idles, frame by frame, so the stay can be watched.
        ShadowChoreographer.setPaused(true);
        BoostProgressActivity page = progress();
        assertEquals(app.getString(R.string.result_boost), ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The page stays the configured 3 s after its 600 ms entry animation, then hands on.
        idleInFrames(3500);
        // After 3500 ms the 3600 ms total (600 ms entry plus 3 s stay) has not passed, so the page
        // is open and nothing is started. The further 300 ms takes the clock to 3800 ms, past the
        // hand-off.
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).peekNextStartedActivity());
        idleInFrames(300);
        assertTrue(page.isFinishing());
        Intent guide = shadowOf(page).getNextStartedActivity();
        String target = guide.getComponent().getClassName();
        // With no ads, either locker guide is accepted, so the test does not depend on which one
        // the page picks.
        assertTrue(target.equals(SmartLockerGuideActivity.class.getName())
                || target.equals(AppLockerGuideActivity.class.getName()));
        // The guide receives the progress page's title as its "title" extra.
        assertEquals(app.getString(R.string.result_boost), guide.getStringExtra("title"));
    }

    @Test
    public void strategyZeroOpensTheResultFeedWithTheFreedMemoryAtOnceOnBack() throws Exception {
        writeFile("result_screen_ads.prop", "screen.type.enable.strategy=0\n");
        // setUp already read the config before this file was written, so it is read again here.
        ResultScreenAdConfig.resetInstance(app);
        BoostProgressActivity page = progress();
        // Back on the progress page skips the rest of the stay and hands on at once.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        Intent feed = shadowOf(page).getNextStartedActivity();
        assertEquals(BoostResultActivity.class.getName(), feed.getComponent().getClassName());
        // The freed amount reaches the feed unchanged.
        assertEquals(120000L, feed.getLongExtra("ramfree", 0));
    }

    /**
     * Returns the first feed item whose ContentInfo content is of the given type, or null when
     * none matches. Every item is cast to ContentInfo, so an item of any other type throws
     * ClassCastException.
     */
    private static Object cardOf(List<?> items, Class<?> type) {
        for (Object item : items) {
            Object content = ((ContentInfo<?>) item).content;
            if (type.isInstance(content)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void resultFeedShowsTheFreedMemoryAndDropsThePermissionCardOnceGranted() {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for usage stats means usage access is not granted, which is the case where
        // the feed holds the permission BoostCard.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        Intent intent = new Intent(app, BoostResultActivity.class).putExtra("ramfree", 120000L);
        BoostResultActivity result = Robolectric.buildActivity(BoostResultActivity.class, intent).setup().get();
        List<?> items = ((AtlasInfoFlow) result.findViewById(R.id.info_flow)).adapter.items;
        TitleSummaryCard header = (TitleSummaryCard) ((ContentInfo<?>) cardOf(items, TitleSummaryCard.class)).content;
        // 120000 kB / 1024 = 117.1875, shown with two decimals as 117.19MB.
        assertEquals("117.19MB RAM cleaned", header.summary.toString());

        ContentInfo<?> permission = (ContentInfo<?>) cardOf(items, BoostCard.class);
        ((BoostCard) permission.content).actionClickListener.onClick(null);
        Intent usage = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        // Access is granted before the result is delivered, so when the activity handles the
        // result it removes the card from the same items list the test holds.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        shadowOf(result).receiveResult(usage, Activity.RESULT_OK, null);
        assertFalse(items.contains(permission));
    }

    @Test
    public void fullScreenPageShowsTheCachedAdOrClosesAtOnce() {
        // With no cached interstitial, the page finishes during create.
        Activity empty = Robolectric.buildActivity(BoostResultScreenActivity.class).create().get();
        assertTrue(empty.isFinishing());

        NativeAd ad = new NativeAd(AdPlatform.FACEBOOK_NATIVE, 60000L);
        ad.getNativeAd2().title = "Ad title";
        ad.getNativeAd2().summary = "Ad text";
        ad.getNativeAd2().actionText = "Install";
        // Plants a combined interstitial that wraps the native ad into the field setUp clears.
        ReflectionHelpers.setField(BoostFullScreenInterstitialLoader.getInstance(app), "interstitialAd",
                new CombinedInterstitial(1, ad, null, 60000L));
        Activity page = Robolectric.buildActivity(BoostResultScreenActivity.class).create().get();
        assertFalse(page.isFinishing());
        // Only create() has run, so the ad's title, text and button label are bound during
        // onCreate.
        assertEquals("Ad title", ((TextView) page.findViewById(R.id.title_view)).getText().toString());
        assertEquals("Ad text", ((TextView) page.findViewById(R.id.summary_view)).getText().toString());
        assertEquals("Install", ((Button) page.findViewById(R.id.btn_open)).getText().toString());
    }
}
