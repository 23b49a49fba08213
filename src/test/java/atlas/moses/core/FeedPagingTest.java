/*
 * Robolectric tests of paging the feed from the feed server that FeedTestSupport starts. They
 * cover the first page being fetched and cached once the short list ends on screen, later pages in
 * order on scrolling, and the footer going away after the last page. They also cover the retry
 * text on a failed fetch and the refetch after a tap, a refresh after refreshDelay, and the first
 * page replacing flagged host cards.
 */
package atlas.moses.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import atlas.moses.FeedTestSupport;
import atlas.moses.upload.AdRequest;
import atlas.moses.view.flow.holder.TagHolder;

import com.lanvavik.tools.booster.card.model.TitleSummaryCard;
import com.lanvavik.tools.booster.card.view.TitleSummaryViewHolder;
import com.miterix.clean.R;
import com.miterix.clean.cpu.ui.ProcessTaskFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.uma.model.ContentInfo;

/** Feed pages from the server, paging, cache, retry footer, refresh. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest {
    private FeedTestSupport feed;

    @Before
    public void setUp() throws Exception {
        feed = new FeedTestSupport();
    }

    @After
    public void tearDown() {
        feed.close();
    }

    @Test
    public void scrollingToTheEndLoadsPagesInOrderAndCachesThem() throws Exception {
        feed.bind();
        // The short list ends on screen, so the first page is asked for at once.
        feed.layout(800);
        assertTrue(feed.awaitFeed(4));
        // The fetched page must already be in the session's cache file by the time four feed cards
        // show.
        assertTrue(AdRequest.getCacheFile(feed.activity, feed.session).isFile());
        // Scrolling to the last adapter position brings the end of the list on screen again, which
        // asks for the next page.
        feed.flow.recyclerView.scrollToPosition(feed.flow.adapter.getItemCount() - 1);
        assertTrue(feed.awaitFeed(8));
        // The eight titles must come in this order across both fetches.
        assertEquals(Arrays.asList("Five habits that keep a phone fast", "Notes app of the week",
                "Weather Pro", "Trending searches", "How junk files pile up", "Charging myths, checked",
                "Why apps run in the background", "Cooling down a hot phone"),
                feed.feedTitles().subList(0, 8));
        // The next refresh is queued an hour on.
        assertEquals(60 * 60 * 1000L, feed.session.dataController.refreshDelay);
    }

    @Test
    public void lastPageHidesTheFooter() throws Exception {
        feed.bind();
        // At 8000 px every row fits, so each page is asked for without scrolling; await lays out
        // again at this height on each pass.
        feed.layout(8000);
        assertTrue(feed.awaitFeed(10));
        // footerHolder turns null once the last page is in.
        assertTrue(feed.await(new FeedTestSupport.Condition() {
            @Override
            public boolean holds() {
                return feed.flow.adapter.footerHolder == null;
            }
        }));
        // Exactly ten feed cards, so no further page was added after the footer went.
        assertEquals(10, feed.feedCount());
        // A card rating outside 1..19 keeps it as its view type: -2 is the host's title-summary holder.
        feed.layout(8000);
        // positionOf maps the list index of a subtitle to its adapter position, and gives -1 when
        // the subtitle is absent.
        assertTrue(feed.flow.recyclerView.findViewHolderForAdapterPosition(
                feed.positionOf("Backing up your photos")) instanceof TitleSummaryViewHolder);
        assertTrue(feed.flow.recyclerView.findViewHolderForAdapterPosition(
                feed.positionOf("Cooling down a hot phone")) instanceof TagHolder);
    }

    @Test
    public void failedFetchShowsRetryAndATapFetchesAgain() throws Exception {
        feed.bind();
        // The server is stopped before layout, so the first page request fails.
        feed.server.stop();
        feed.layout(800);
        assertTrue(feed.await(new FeedTestSupport.Condition() {
            @Override
            public boolean holds() {
                return !feed.flow.loadingView.isLoading;
            }
        }));
        TextView footerText = (TextView) feed.flow.loadingView.findViewById(R.id.atlas_card_title);
        // The footer's title shows the network-timeout string, and no feed card was added.
        assertEquals(feed.activity.getString(R.string.app_plus__network_timeout), footerText.getText().toString());
        assertEquals(0, feed.feedCount());
        feed.server.start();
        // With the server back, tapping the footer fetches again; afterwards the footer reports
        // loading again.
        feed.flow.loadingView.performClick();
        assertTrue(feed.awaitFeed(4));
        assertTrue(feed.flow.loadingView.isLoading);
    }

    @Test
    public void refreshAskedForAfterAnHourFetchesTheFirstPageAgain() throws Exception {
        feed.bind();
        feed.layout(800);
        assertTrue(feed.awaitFeed(4));
        // Taken before the wait, so a later callback can be told apart by a larger time.
        final long lastCallback = feed.session.dataController.lastCallbackTime;
        // idleFor advances the main looper's clock by refreshDelay and runs the refresh that was
        // posted for that moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(feed.session.dataController.refreshDelay));
        assertTrue(feed.await(new FeedTestSupport.Condition() {
            @Override
            public boolean holds() {
                return feed.session.dataController.lastCallbackTime > lastCallback;
            }
        }));
        // The first item of the data source is again the first title of page one.
        assertEquals("Five habits that keep a phone fast",
                String.valueOf(feed.session.dataController.dataSource.snapshot().get(0).subtitle));
    }

    @Test
    public void firstPageTakesThePlaceOfTheFlaggedHostCards() throws Exception {
        TitleSummaryCard header = new TitleSummaryCard();
        TitleSummaryCard tip = new TitleSummaryCard();
        feed.hostCards.add(ProcessTaskFactory.create(header));
        // The tip is created with the flag and the header without it.
        feed.hostCards.add(ProcessTaskFactory.createWithFlag(tip));
        feed.bind();
        // Before layout the list holds just the two host cards.
        assertEquals(2, feed.flow.adapter.items.size());
        feed.layout(800);
        assertTrue(feed.awaitFeed(4));
        assertEquals(header, ((ContentInfo<?>) feed.flow.adapter.items.get(0)).content);
        // The header stays first and the first feed card sits at adapter position 1, so the feed
        // took the tip's place.
        assertEquals(1, feed.positionOf("Five habits that keep a phone fast"));
        for (Object o : feed.flow.adapter.items) {
            assertNotSame(tip, ((ContentInfo<?>) o).content);
        }
        // Host cards set again keep the unflagged old ones in their places.
        TitleSummaryCard next = new TitleSummaryCard();
        List<ContentInfo<?>> cards = new ArrayList<>();
        cards.add(ProcessTaskFactory.create(next));
        feed.flow.setCards(cards);
        assertEquals(header, ((ContentInfo<?>) feed.flow.adapter.items.get(0)).content);
        assertEquals(next, ((ContentInfo<?>) feed.flow.adapter.items.get(1)).content);
        // Setting new host cards also leaves no feed card on the list.
        assertEquals(0, feed.feedCount());
    }
}
