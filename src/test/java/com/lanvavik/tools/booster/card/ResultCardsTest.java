/*
 * Robolectric tests of the boost result screen's card feed at a 360 by 2400 dp configuration.
 * setUp serves an empty feed from a local FeedServer and sets up a user with the locker off, usage
 * access ignored, the Play Store installed and one house ad for position bit 2. It then builds
 * BoostResultActivity and idles the main looper so the list is laid out. Tests read holders by
 * adapter position, tap their views and check intents, settings, adapter contents and event
 * counts. The server is stopped after each test.
 */
package com.lanvavik.tools.booster.card;

import static com.valtaza.ads.AdTestSupport.count;
import static com.valtaza.ads.AdTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import atlas.moses.view.AtlasInfoFlow;

import com.evlavio.global.utils.DefaultPrefs;
import com.lanvavik.tools.booster.card.model.BoostCard;
import com.lanvavik.tools.booster.card.view.ActionCardHolder;
import com.lanvavik.tools.booster.card.view.ActionLinkViewHolder;
import com.lanvavik.tools.booster.card.view.AdMediaViewHolder;
import com.lanvavik.tools.booster.card.view.ButtonCardViewHolder;
import com.lanvavik.tools.booster.card.view.ImageActionViewHolder;
import com.lanvavik.tools.booster.card.view.TitleSummaryViewHolder;
import com.lanvavik.tools.booster.card.view.TwoButtonViewHolder;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.ConfigTestSupport;
import com.miterix.clean.ui.BoostResultActivity;
import com.valtaza.ads.loader.MainTopFeedLoader;

import feedserver.FeedServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.listener.NativeAdLoadListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.uma.model.ContentInfo;

/**
 * The boost result screen puts the app's own cards on its feed, each with its
 * holder, and their taps act.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ResultCardsTest {
    private Application app;
    private BoostResultActivity screen;
    private AtlasInfoFlow flow;
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A feed server with nothing to page: a first server page would stop this screen at its
        // hidden header strings, so only the host cards show.
        File empty = File.createTempFile("feed", ".json");
        empty.deleteOnExit();
        FileOutputStream data = new FileOutputStream(empty);
        data.write("{\"pageSize\": 4, \"cards\": [], \"ads\": []}".getBytes("UTF-8"));
        data.close();
        server = new FeedServer(empty);
        server.start();
        // The server is started before being pointed at the app's files directory, and both happen
        // before the activity is built.
        server.pointAt(app.getFilesDir());
        ConfigTestSupport.newProcess();
        // A user who switched the charging locker off, has not granted usage access, has the
        // Play Store, and gets one house ad for this screen (position bit 2).
        LockerSettings.setEnabled(app, false);
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // A single house ad with position 2 and weight 1; its channel, result, appears as the
        // referrer in the store link checked in the rate and house-ad test.
        writeFile("emergency_ads.prop", "ad.showpossibility=1\nad.packagename0=com.example.game\n"
                + "ad.bannerurl0=http://localhost/banner.png\nad.title0=Space Game\n"
                + "ad.description0=A game from our friends\nad.position0=2\nad.weight0=1\n"
                + "ad.btntext0=Install\nad.channel0=result\n");
        // setup drives the activity through create, start and resume, so the feed exists before
        // the looper is idled.
        screen = Robolectric.buildActivity(BoostResultActivity.class).setup().get();
        flow = (AtlasInfoFlow) screen.findViewById(R.id.info_flow);
        layout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the usage-stats app op for this app's uid and package; the tests use MODE_IGNORED so
     * the permission card shows and MODE_ALLOWED to let it go.
     */
    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), mode);
    }

    /**
     * Idling the main looper runs pending posts and layout passes, so holders exist for the
     * positions read next.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder holder(int position) {
        // Returns null for a row that is not laid out; the tall configuration lets all six rows
        // have holders.
        return flow.getAtlasInfoFlowRecyclerView().findViewHolderForAdapterPosition(position);
    }

    private TextView text(int position, int id) {
        return (TextView) holder(position).itemView.findViewById(id);
    }

    @Test
    public void resultScreenShowsItsCardsWithTheirHolders() {
        // The six host cards, in order: title, house ad, charging, usage-access permission, image
        // action and rate-us.
        assertEquals(6, flow.adapter.items.size());
        assertTrue(holder(0) instanceof TitleSummaryViewHolder);
        assertTrue(holder(1) instanceof ActionLinkViewHolder);
        assertTrue(holder(2) instanceof ButtonCardViewHolder);
        assertTrue(holder(3) instanceof ActionCardHolder);
        assertTrue(holder(4) instanceof ImageActionViewHolder);
        assertTrue(holder(5) instanceof TwoButtonViewHolder);
        assertEquals(app.getString(R.string.result_boost_title), text(0, R.id.title).getText().toString());
        assertEquals("Space Game", text(1, R.id.title).getText().toString());
        assertEquals("A game from our friends", text(1, R.id.summary).getText().toString());
        assertEquals("Install", text(1, R.id.action).getText().toString());
        assertEquals(app.getString(R.string.cpu_tips_add_btn), text(4, R.id.action).getText().toString());
        assertEquals(View.VISIBLE, text(4, R.id.action).getVisibility());
    }

    @Test
    public void chargingCardTapTurnsTheLockerOn() throws Exception {
        // Scrolling counts the charging card's impression once, under the boost screen's event.
        flow.getAtlasInfoFlowRecyclerView().scrollBy(0, 10);
        flow.getAtlasInfoFlowRecyclerView().scrollBy(0, -10);
        text(2, R.id.action).performClick();
        layout();
        assertTrue(LockerSettings.getInstance(app).isEnabled());
        assertEquals(app.getString(R.string.result_screen_save_on_summery),
                text(2, R.id.summary).getText().toString());
        assertEquals(View.INVISIBLE, text(2, R.id.action).getVisibility());
        // The first count is polled because it may land off the test thread, while 50591 is read
        // once and must be exactly 1.
        assertTrue(awaitStat(10088));
        assertEquals(1, count(50591));
    }

    @Test
    public void permissionCardAsksForUsageAccessAndGoesOnceGranted() {
        // The card object is kept so its membership can be checked after each result.
        ContentInfo<?> card = (ContentInfo<?>) flow.adapter.items.get(3);
        assertTrue(card.content instanceof BoostCard);
        text(3, R.id.action).performClick();
        // The tap starts settings for a result, so the screen's answer arrives through
        // receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());
        // Back without the permission: the card stays.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(flow.adapter.items.contains(card));
        // Access is granted before the OK result is delivered, and only then does the card leave
        // the adapter.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(flow.adapter.items.contains(card));
    }

    @Test
    public void rateAndHouseAdTapsOpenTheStorePage() {
        holder(5).itemView.findViewById(R.id.action).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        // The rate intent is pinned to the Play Store package.
        assertEquals("com.android.vending", rate.getPackage());
        // Once tapped, the rate card is not offered again.
        assertTrue(DefaultPrefs.getBoolean(app, "key_show_rate_us", false));
        assertNull(RateUsCardFactory.createRateUsCard(app));
        // The house ad at position 1 opens the store page for its package, with the ad's channel
        // as the referrer.
        text(1, R.id.action).performClick();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game&referrer=result", ad.getDataString());
    }

    @Test
    public void loadedTopAdGoesUnderTheHeaderAndTheNextOneReplacesIt() {
        // The feed-ad loader hands its ads to the screen that listens last, this one.
        List<NativeAdLoadListener> listeners = MainTopFeedLoader.getInstance(app).listeners;
        NativeAdLoadListener screenListener = listeners.get(listeners.size() - 1);
        screenListener.onNativeLoad(ad("First offer"));
        layout();
        // The ad card is inserted at position 1, raising the count from 6 to 7 and moving the
        // house ad down to 2.
        assertEquals(7, flow.adapter.items.size());
        assertTrue(holder(1) instanceof AdMediaViewHolder);
        assertEquals("First offer", text(1, R.id.title).getText().toString());
        screenListener.onNativeLoad(ad("Second offer"));
        layout();
        // Still 7: the second ad takes the first one's row instead of adding another.
        assertEquals(7, flow.adapter.items.size());
        assertEquals("Second offer", text(1, R.id.title).getText().toString());
        assertTrue(holder(2) instanceof ActionLinkViewHolder);
    }

    private static NativeAd ad(String title) {
        // Only the title and call-to-action are filled in, which is all the ad row's checks read.
        NativeAd ad = new NativeAd(AdPlatform.FACEBOOK_NATIVE, 60000L);
        ad.getAd().title = title;
        ad.getAd().callToAction = "Open";
        return ad;
    }

    private boolean awaitStat(int event) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about 2 s, until the event's count is nonzero, then
        // reads it once more for the result.
        for (int i = 0; i < 200 && count(event) == 0; i++) {
            Thread.sleep(10);
        }
        return count(event) > 0;
    }
}
