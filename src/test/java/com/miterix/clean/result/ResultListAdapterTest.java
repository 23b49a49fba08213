/*
 * Checks ResultListAdapter as the card delegate of the main screen's feed, using FeedTestSupport
 * to bind a real feed in an activity. setUp gives every test fresh process state, turns the
 * charging-locker config off and installs the store package before the feed is created; tearDown
 * closes the feed. The first test reads the bound page, while the others build adapters directly
 * with other modes.
 */
package com.miterix.clean.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import atlas.moses.FeedTestSupport;
import atlas.moses.core.AtlasSession;
import atlas.moses.model.CardData;

import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.lanvavik.tools.booster.card.model.RateUsCard;
import com.lanvavik.tools.booster.card.view.ButtonCardViewHolder;
import com.lanvavik.tools.booster.card.view.TwoButtonViewHolder;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.miterix.clean.taskmanager.ConfigTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.uma.model.ContentInfo;

/** ResultListAdapter as the main screen's card delegate: the app's side of binding the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ResultListAdapterTest {
    private FeedTestSupport feed;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static config holders so values from an earlier test's Application do not
        // leak in.
        ConfigTestSupport.newProcess();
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
        feed.bind(false);
        feed.layout(2400);
        assertTrue(feed.awaitFeed(4));
        // Laid out a second time after the cards arrive; the tall 2400dp screen from @Config lets
        // all six items be bound at once, so holders at positions 4 and 5 exist for
        // findViewHolderForAdapterPosition.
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
        // Mode 7 gets no ad settings, and setCards leaves the page at its one item.
        ResultListAdapter adapter = new ResultListAdapter(new AtlasSession(feed.activity, "tc_flow"), 7);
        assertNull(adapter.getAdSettings());
        List<ContentInfo<?>> page = new ArrayList<>();
        page.add(new ContentInfo<Object>(1));
        adapter.setCards(page);
        assertEquals(1, page.size());
    }

    @Test
    public void aPagerCardGetsAHolder() {
        ResultListAdapter adapter = new ResultListAdapter(new AtlasSession(feed.activity, "tc_flow"), 100);
        // createViewHolder is asked for view type -12 with the bound flow as parent; a non-null
        // holder is all that is checked.
        assertNotNull(adapter.createViewHolder(feed.flow, -12));
    }
}
