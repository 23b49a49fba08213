/*
 * Robolectric tests that bind a feed through FeedTestSupport, lay it out with a height of 800 and
 * require awaitFeed(4) to succeed before each test. One test drives the feed's scroll listener and
 * then checks event counts, the pending count and the items' viewCount flags. The other closes the
 * feed state and checks that the data controller pauses, its worker ends and it stops receiving
 * bus events. Each test gets a fresh binding in setUp, which tearDown releases.
 */
package atlas.moses.core;

import static com.valtaza.ads.AdTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import atlas.moses.FeedTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.uma.model.ContentInfo;
import org.uma.model.TaggedValue;

/** Visibility stats reach StatCounter through the stats sink; teardown. */
@RunWith(RobolectricTestRunner.class)
public class FeedStatsTest {
    private FeedTestSupport feed;

    @Before
    public void setUp() throws Exception {
        feed = new FeedTestSupport().bind();
        feed.layout(800);
        assertTrue(feed.awaitFeed(4));
    }

    @After
    public void tearDown() {
        feed.close();
    }

    /**
     * Polls through the support class's await until count reports the event above zero; a false
     * return means await gave up first, and the callers' assertTrue turns that into a failure.
     */
    private boolean awaitStat(final int event) throws InterruptedException {
        return feed.await(new FeedTestSupport.Condition() {
            @Override
            public boolean holds() {
                return count(event) > 0;
            }
        });
    }

    @Test
    public void seenCardsAndScrollsAreCountedUnderTheScreensEvents() throws Exception {
        RecyclerView list = feed.flow.recyclerView;
        // Dragging and then idle bracket the scroll so the listener sees a whole gesture, and the
        // layout between them binds the rows near position 3 before idle is reported.
        feed.flow.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        list.scrollToPosition(3);
        feed.layout(800);
        feed.flow.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // The main screen's offset is 60400: 16 fetch, 28 drag, 44 newly seen rows.
        assertTrue(awaitStat(60416));
        assertTrue(awaitStat(60428));
        assertTrue(awaitStat(60444));
        assertEquals(Integer.valueOf(1), feed.state.pendingCount.getValue());
        // Passes if any adapter item has bit 0x20 set in its viewCount; the OR keeps an early
        // match from being lost to later items.
        boolean seen = false;
        for (Object o : feed.flow.adapter.items) {
            seen |= (((ContentInfo<?>) o).viewCount & 0x20) != 0;
        }
        assertTrue(seen);
    }

    @Test
    public void closeEndsTheSession() throws Exception {
        // The controller is captured before the state is closed and nulled, so its fields can
        // still be read afterwards.
        AtlasDataController controller = feed.session.dataController;
        feed.state.close();
        feed.state = null;
        assertTrue(controller.paused);
        // join waits at most 2000 ms, and isAlive then shows whether the worker ended within that
        // time.
        controller.workerThread.join(2000);
        assertFalse(controller.workerThread.isAlive());
        assertEquals(0, controller.dataSource.getItemCount());
        // The controller left the session bus: a seen-card event no longer reaches it.
        feed.session.dataHolder.host.postEvent(new TaggedValue(100000003, Integer.valueOf(7)));
        // Lets the posted event be delivered before requestedCount is read, so a zero means it was
        // not handled, not merely not yet handled.
        feed.idle();
        assertEquals(0, controller.requestedCount);
    }
}
