/*
 * Robolectric tests of native-ad placement in the bound feed. They check the ad request made when
 * no ad fills, the slot indices insertAds picks for prepared card and ad pools, and that rebinding
 * one ad holder prepares each ad it shows. The helpers reset the controller's lists and read back
 * which indices hold kind 44, the kind these tests count as an ad card.
 */
package atlas.moses.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import atlas.moses.FeedTestSupport;
import atlas.moses.util.AdViewUtils;
import atlas.moses.view.flow.holder.NativeAdViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.uma.model.ContentInfo;

/** Native-ad slots in the feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdSlotsTest {
    private FeedTestSupport feed;

    @Before
    public void setUp() throws Exception {
        feed = new FeedTestSupport().bind();
    }

    @After
    public void tearDown() {
        feed.close();
    }

    @Test
    public void feedAsksTheAdSdkAndShowsCardsWhenNoneFill() throws Exception {
        final AtlasDataController controller = feed.session.dataController;
        feed.layout(800);
        // The condition needs both at least four feed cards and the controller's failed flag;
        // await lays the list out again on each pass.
        assertTrue(feed.await(new FeedTestSupport.Condition() {
            @Override
            public boolean holds() {
                return feed.feedCount() >= 4 && controller.failed;
            }
        }));
        // The screen's placement was asked for a batch of the configured size (tc_flow.prop).
        assertEquals("PhoenixC\u2014Main-Feeds-0002", controller.adLoader.ad.placementId);
        assertEquals(5, controller.adLoader.ad.batchSize);
        assertFalse(controller.adPool.loading);
        // No list item may have kind 44, the kind adSlots counts as an ad.
        for (Object o : feed.flow.adapter.items) {
            assertFalse(((ContentInfo<?>) o).kind == 44);
        }
    }

    @Test
    public void pooledAdsGoToTheConfiguredSlots() {
        AtlasDataController controller = feed.session.dataController;
        // Before any scroll the first ad goes to v3.ad.rule.fst.scr (1), then one every
        // v3.ad.rule.interval (4) cards.
        fill(controller, 10, 2);
        // With 10 cards and 2 ads, the first ad goes to index 1, four cards follow at 2 to 5, and
        // the second ad lands at index 6.
        assertTrue(controller.insertAds(0, true));
        assertEquals(ads(1, 6), adSlots(controller.cards));
        // Once cards were seen, the first slot is v3.ad.rule.fst (3) past the seen ones.
        fill(controller, 10, 2);
        // With 2 cards seen, the first ad is at 2 + 3 = 5, cards 6 to 9 follow, and the second ad
        // is at 10.
        controller.insertAds(2, false);
        assertEquals(ads(5, 10), adSlots(controller.cards));
        // No slot fits a list shorter than the first offset.
        fill(controller, 4, 2);
        // Here 2 + 3 = 5 lies past the 4 cards, so neither ad is placed.
        controller.insertAds(2, false);
        assertEquals(ads(), adSlots(controller.cards));
    }

    @Test
    public void aRecycledAdCardPreparesTheAdItNowShows() {
        final List<NativeAd> prepared = new ArrayList<>();
        NativeAd[] ads = new NativeAd[2];
        for (int i = 0; i < ads.length; i++) {
            // Each ad records itself in prepared when prepare is called.
            ads[i] = new NativeAd(AdPlatform.ADMOB_NATIVE, 3600000L) {
                @Override
                public void prepare(View view) {
                    prepared.add(this);
                }
            };
        }
        // View type 13 must yield a NativeAdViewHolder, or the cast throws.
        NativeAdViewHolder holder = (NativeAdViewHolder) feed.session.delegate.createViewHolder(feed.flow, 13);
        holder.bind(AdViewUtils.createAdItem(ads[0]));
        holder.bind(AdViewUtils.createAdItem(ads[1]));
        // The same holder, bound twice, prepared each ad in the order it was bound.
        assertEquals(Arrays.asList(ads), prepared);
    }

    /**
     * Resets controller state between cases: it clears the cards and pooled ads and clears
     * adInserted, then adds the given number of plain cards and fresh ad items.
     */
    private static void fill(AtlasDataController controller, int cards, int ads) {
        controller.cards.clear();
        controller.adInserted = false;
        for (int i = 0; i < cards; i++) {
            controller.cards.add(new ContentInfo<Object>(1));
        }
        controller.adPool.ads.clear();
        for (int i = 0; i < ads; i++) {
            controller.adPool.ads.add(AdViewUtils.createAdItem(new NativeAd(AdPlatform.ADMOB_NATIVE, 3600000L)));
        }
    }

    private static List<Integer> adSlots(List<ContentInfo<?>> cards) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).kind == 44) {
                slots.add(i);
            }
        }
        return slots;
    }

    /**
     * Builds the expected slot list; no arguments give an empty list, which is what the short-list
     * case expects.
     */
    private static List<Integer> ads(Integer... slots) {
        List<Integer> list = new ArrayList<>();
        for (Integer s : slots) {
            list.add(s);
        }
        return list;
    }
}
