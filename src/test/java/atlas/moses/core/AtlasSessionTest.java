/*
 * Robolectric tests of binding a session to the feed view. A fully set up session must pass itself
 * to the ready callback, share its data controller with the returned state and show a
 * title-summary holder first after layout. A session without a config must make bindFlow throw
 * UmaException.
 */
package atlas.moses.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atlas.moses.FeedTestSupport;
import atlas.moses.view.flow.AtlasLoadMoreView;

import com.lanvavik.tools.booster.card.view.TitleSummaryViewHolder;
import com.miterix.clean.result.FlowConfig;
import com.miterix.clean.result.ResultListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.uma.error.UmaException;

/** A screen binds the feed (session, FlowConfig, stats sink, card delegate). */
@RunWith(RobolectricTestRunner.class)
public class AtlasSessionTest {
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
    public void screenBindsTheFeedAndShowsItsCards() throws Exception {
        feed.bind();
        // The ready callback ran inside bindFlow with the session; its cards are on the list.
        assertSame(feed.session, feed.readySession);
        assertSame(feed.session.dataController, feed.state.dataController);
        assertSame(FlowConfig.getInstance(), feed.session.config);
        assertTrue(feed.session.delegate instanceof ResultListAdapter);
        // Without a measured and laid-out list the RecyclerView creates no holders, so position 0
        // could not be checked.
        feed.layout(800);
        assertTrue(feed.flow.recyclerView.findViewHolderForAdapterPosition(0)
                instanceof TitleSummaryViewHolder);
        // The footer closes the list.
        assertTrue(feed.flow.adapter.footerHolder.itemView instanceof AtlasLoadMoreView);
        assertNotNull(feed.flow.recyclerView.getLayoutManager());
    }

    @Test
    public void bindWithoutConfigFails() {
        // Only the delegate is set and no config, so bindFlow is expected to throw; fail() runs if
        // it returns.
        AtlasSession session = new AtlasSession(feed.activity, "tc_flow");
        session.delegate = new ResultListAdapter(session, 100);
        try {
            session.bindFlow(feed.flow, null);
            fail();
        } catch (UmaException expected) {
            // The host objects stay for the next attempt.
            assertNotNull(session.dataController);
            // The controller left on the session is handed to the data holder before the holder is
            // closed.
            session.dataHolder.dataController = session.dataController;
            session.dataHolder.close();
        }
    }
}
