package com.miterix.clean.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import atlas.moses.FeedTestSupport;
import atlas.moses.core.AtlasSession;
import atlas.moses.core.Callback;
import atlas.moses.model.CardData;

import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.lanvavik.tools.booster.card.model.RateUsCard;
import com.lanvavik.tools.booster.card.view.ButtonCardViewHolder;
import com.lanvavik.tools.booster.card.view.TwoButtonViewHolder;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.CloudConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.uma.model.ContentInfo;

/** Issue 6 job 1, the app's side: ResultListAdapter as the main screen's card delegate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ResultListAdapterTest {
    private FeedTestSupport feed;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As in a fresh process, the settings singletons keep this test's application.
        ReflectionHelpers.setStaticField(LockerSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(CloudConfigManager.class, "instance", null);
        CloudConfigManager.setConfigValue(app, "charging_locker_enable", "false");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        feed = new FeedTestSupport();
    }

    @After
    public void tearDown() {
        feed.close();
    }

    @Test
    public void firstFeedPageTakesTheMainScreensOwnCards() throws Exception {
        // Bound as BoostMainActivity binds its in-place result feed.
        AtlasSession session = new AtlasSession(feed.activity, "tc_flow");
        session.layoutResId = R.layout.atlas_boost_result_list_fragment;
        session.config = FlowConfig.getInstance();
        session.cardCache = new EventOffsetReporter(60400);
        session.delegate = new ResultListAdapter(session, 100);
        feed.session = session;
        feed.state = session.bindFlow(feed.flow, new Callback<AtlasSession>() {
            @Override
            public void onResult(AtlasSession s) {
                s.dataController.takeCards();
                feed.flow.setCards(new ArrayList<ContentInfo<?>>());
            }
        });
        feed.layout(2400);
        assertTrue(feed.await(new FeedTestSupport.Condition() {
            @Override
            public boolean holds() {
                return feed.feedCount() >= 4;
            }
        }));
        feed.layout(2400);
        // The page of four feed cards, then the charging-locker card (index 4) and rate-us.
        List<?> items = feed.flow.adapter.items;
        for (int i = 0; i < 4; i++) {
            assertTrue(((ContentInfo<?>) items.get(i)).content instanceof CardData);
        }
        assertTrue(((ContentInfo<?>) items.get(4)).content instanceof ButtonCard);
        assertTrue(((ContentInfo<?>) items.get(5)).content instanceof RateUsCard);
        assertTrue(feed.flow.recyclerView.findViewHolderForAdapterPosition(4) instanceof ButtonCardViewHolder);
        assertTrue(feed.flow.recyclerView.findViewHolderForAdapterPosition(5) instanceof TwoButtonViewHolder);
    }

    @Test
    public void otherModesAddNoCardsAndNoAdSettings() {
        ResultListAdapter adapter = new ResultListAdapter(new AtlasSession(feed.activity, "tc_flow"), 7);
        assertNull(adapter.getAdSettings());
        List<ContentInfo<?>> page = new ArrayList<>();
        page.add(new ContentInfo<Object>(1));
        adapter.setCards(page);
        assertEquals(1, page.size());
    }
}
