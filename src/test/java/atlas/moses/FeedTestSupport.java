package atlas.moses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.Callback;
import atlas.moses.core.SessionState;
import atlas.moses.model.CardData;
import atlas.moses.view.AtlasInfoFlow;

import com.lanvavik.launcher.core.AppLooperHolder;
import com.lanvavik.tools.booster.card.model.TitleSummaryCard;
import com.miterix.clean.R;
import com.miterix.clean.cpu.ui.ProcessTaskFactory;
import com.miterix.clean.result.EventOffsetReporter;
import com.miterix.clean.result.FlowConfig;
import com.miterix.clean.result.ResultListAdapter;

import feedserver.FeedServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.uma.Uma;
import org.uma.model.ContentInfo;

/**
 * The main screen's result feed, bound the way BoostMainActivity.showResult binds it, against the
 * feed server replacement started on 127.0.0.1.
 */
public final class FeedTestSupport {
    public final FeedServer server;
    public final Activity activity;
    public final AtlasInfoFlow flow;
    public AtlasSession session;
    public SessionState state;
    public AtlasSession readySession;
    /** The cards the ready callback puts on the list; a header unless a test sets others or binds without it. */
    public final List<ContentInfo<?>> hostCards = new ArrayList<>();
    private int height;

    public FeedTestSupport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uma.init(app);
        // As BoosterApplication does at start.
        AppLooperHolder.context = app;
        server = new FeedServer(new File("stubs/feedserver/feed-cards.json"));
        server.start();
        server.pointAt(app.getFilesDir());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        flow = new AtlasInfoFlow(activity, null);
        activity.setContentView(flow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Binds with one header card on the list, as the result screens do in their ready callback. */
    public FeedTestSupport bind() {
        return bind(true);
    }

    /** Binds as bind() does; without header the ready callback adds no header card. */
    public FeedTestSupport bind(final boolean header) {
        session = new AtlasSession(activity, "tc_flow");
        session.layoutResId = R.layout.atlas_boost_result_list_fragment;
        session.config = FlowConfig.getInstance();
        session.cardCache = new EventOffsetReporter(60400);
        session.delegate = new ResultListAdapter(session, 100);
        state = session.bindFlow(flow, new Callback<AtlasSession>() {
            @Override
            public void onResult(AtlasSession s) {
                readySession = s;
                if (header && hostCards.isEmpty()) {
                    TitleSummaryCard header = new TitleSummaryCard();
                    header.title = "Boosted";
                    hostCards.add(ProcessTaskFactory.create(header));
                }
                s.dataController.takeCards();
                flow.setCards(new ArrayList<ContentInfo<?>>(hostCards));
            }
        });
        return this;
    }

    /** Lays the flow out at the given size, so the list binds its visible rows. */
    public void layout(int height) {
        this.height = height;
        flow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 480, height);
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, laying the list out again, until the condition holds. */
    public boolean await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (height > 0) {
                layout(height);
            } else {
                idle();
            }
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Waits until the list holds at least count feed cards. */
    public boolean awaitFeed(final int count) throws InterruptedException {
        return await(new Condition() {
            @Override
            public boolean holds() {
                return feedCount() >= count;
            }
        });
    }

    /** The feed cards on the list, by their subtitles. */
    public List<String> feedTitles() {
        List<String> titles = new ArrayList<>();
        for (Object o : flow.adapter.items) {
            ContentInfo<?> item = (ContentInfo<?>) o;
            if (item.content instanceof CardData) {
                titles.add(String.valueOf(item.subtitle));
            }
        }
        return titles;
    }

    public int feedCount() {
        return feedTitles().size();
    }

    /** The adapter position of the feed card with this subtitle. */
    public int positionOf(String subtitle) {
        for (int i = 0; i < flow.adapter.items.size(); i++) {
            if (subtitle.equals(String.valueOf(((ContentInfo<?>) flow.adapter.items.get(i)).subtitle))) {
                return flow.adapter.toAdapterPosition(i);
            }
        }
        return -1;
    }

    public void close() {
        if (state != null) {
            state.close();
        }
        server.stop();
    }

    public interface Condition {
        boolean holds();
    }
}
