/*
 * Robolectric tests that tap feed cards and hot words and check the intent the activity starts
 * next, read through its ShadowActivity. setUp lays the feed out on a tall screen, waits until the
 * adapter's footer holder is gone and lays it out again so every card has a bound holder. It then
 * drains the started-activity queue so each test sees only the intent its own tap causes. Cards
 * are found by subtitle through FeedTestSupport.positionOf, and hot words by a recursive search of
 * the trends area.
 */
package atlas.moses.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import atlas.moses.FeedTestSupport;
import atlas.moses.model.HotWord;
import atlas.moses.view.flow.holder.HotWordCardViewHolder;

import com.miterix.clean.R;
import com.tools.g3.AdCampaign;
import com.tools.g3.loading.LoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.tercel.litebrowser.ui.SafeWebViewActivity;

/** Taps on feed cards and hot words. */
@RunWith(RobolectricTestRunner.class)
public class CardClickTest {
    private FeedTestSupport feed;
    private ShadowActivity screen;

    @Before
    public void setUp() throws Exception {
        feed = new FeedTestSupport().bind();
        screen = shadowOf(feed.activity);
        // A tall screen lays every card out; the list is still once the last page came.
        feed.layout(8000);
        // The wait ends once footerHolder becomes null; if await gives up first, it returns false
        // and setup fails.
        assertTrue(feed.await(new FeedTestSupport.Condition() {
            @Override
            public boolean holds() {
                return feed.flow.adapter.footerHolder == null;
            }
        }));
        // A second layout binds the rows added since the first pass.
        feed.layout(8000);
        // Empties the queue of started activities, so a test's getNextStartedActivity returns the
        // intent from its tap and not one left over from binding.
        while (screen.getNextStartedActivity() != null) {
            // Binding a union-ad card hands its slider link to the ad launcher; not a tap.
        }
    }

    @After
    public void tearDown() {
        feed.close();
    }

    private RecyclerView.ViewHolder holder(String subtitle) {
        // Maps a subtitle to its adapter position and returns that row's holder; RecyclerView
        // gives null if the row is not laid out.
        return feed.flow.recyclerView.findViewHolderForAdapterPosition(feed.positionOf(subtitle));
    }

    @Test
    public void cardTapOpensItsPageInTheBrowser() {
        holder("Five habits that keep a phone fast").itemView.performClick();
        Intent intent = screen.getNextStartedActivity();
        assertEquals(SafeWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://news.example.org/phone-fast", intent.getStringExtra(SafeWebViewActivity.EXTRA_URL));
    }

    @Test
    public void deepLinkCardOpensTheDeepLink() {
        holder("Notes app of the week").itemView.performClick();
        Intent intent = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=org.example.notes", intent.getDataString());
    }

    @Test
    public void unionAdCardOpensTheLoadingScreen() {
        holder("Weather Pro").itemView.performClick();
        Intent intent = screen.getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
        AdCampaign campaign = (AdCampaign) intent.getSerializableExtra("UnionAdCampaign");
        assertEquals("https://offers.example.org/weather", campaign.url);
        assertEquals("Weather Pro", campaign.title);
    }

    @Test
    public void hotWordTapOpensItsLink() {
        HotWordCardViewHolder hotWords = (HotWordCardViewHolder) holder("Trending searches");
        View word = findWord((ViewGroup) hotWords.itemView.findViewById(R.id.atlas_hot_word_trends_area), "battery");
        word.performClick();
        Intent intent = screen.getNextStartedActivity();
        assertEquals(SafeWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://search.example.org/?q=battery", intent.getStringExtra(SafeWebViewActivity.EXTRA_URL));
    }

    @Test
    public void tapOnAFinishingScreenOpensNothing() {
        // The activity is finishing before the tap, and the assertNull below shows that no intent
        // is started in that state.
        feed.activity.finish();
        holder("Five habits that keep a phone fast").itemView.performClick();
        assertNull(screen.getNextStartedActivity());
    }

    /** The word's frame: the hot-word views are FrameLayout > content > TextView tagged with the word. */
    private static View findWord(ViewGroup group, String text) {
        // Walks the children in order: a FrameLayout is tested by the word tagged on its first
        // grandchild and returned on a match, any other ViewGroup is searched recursively, and
        // plain views are skipped; null means nothing in the tree matched.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof FrameLayout) {
                // The cast chain expects each FrameLayout to hold a ViewGroup whose first child is
                // the TextView; any other shape throws ClassCastException.
                TextView label = (TextView) ((ViewGroup) ((ViewGroup) child).getChildAt(0)).getChildAt(0);
                // Compares the text of the HotWord stored under the atlas_id_hot_word tag key, not
                // the label's displayed text.
                if (text.equals(((HotWord) label.getTag(R.id.atlas_id_hot_word)).text)) {
                    return child;
                }
            } else if (child instanceof ViewGroup) {
                View found = findWord((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
