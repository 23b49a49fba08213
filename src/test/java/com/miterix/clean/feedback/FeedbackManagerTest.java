/*
 * Exercises FeedbackManager end to end against a local FeedbackServer that each test starts and
 * stops. Both callback methods push their outcome into one blocking queue, and next() waits for
 * the next entry, so a test acts and then reads results in the order the manager delivered them.
 * The server address reaches the manager only through its preferences, so a test without
 * pointAtServer sees failed sends and loads.
 */
package com.miterix.clean.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.feedback.server.FeedbackServer;
import org.interlaken.common.b.a_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the callback on whatever thread the manager reports on; the blocking queue lets
     * the test thread wait for it.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private FeedbackServer server;

    private final FeedbackManager.FeedbackCallback callback = new FeedbackManager.FeedbackCallback() {
        @Override
        public void onSubmitResult(boolean success) {
            results.add(success);
        }

        @Override
        public void onFeedbackListLoaded(boolean success, List<FeedbackManager.FeedbackItem> list) {
            // On failure FALSE is queued instead of the list, so assertEquals(Boolean.FALSE,
            // next()) works for both kinds of call.
            results.add(success ? list : Boolean.FALSE);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new FeedbackServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object next() throws InterruptedException {
        // Waits at most ten seconds, so a missing answer fails the test instead of hanging it.
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", result != null);
        return result;
    }

    private void pointAtServer() {
        // commit() writes synchronously, so a FeedbackManager built right after already sees the
        // local server URL.
        app.getSharedPreferences(FeedbackManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(FeedbackManager.KEY_SERVER, "http://127.0.0.1:" + server.getPort() + "/feedback").commit();
    }

    @Test
    public void sentFeedbackComesBackWithTheReplyAndStaysAsHistory() throws Exception {
        pointAtServer();
        FeedbackManager manager = new FeedbackManager(app, callback);
        assertFalse(manager.hasHistory());
        manager.submitFeedback("me@example.com", "", "The boost is slow");
        assertEquals(Boolean.TRUE, next());

        // The client id exists only after the first submit stored it; the server keys replies and
        // messages by it.
        String cid = app.getSharedPreferences(FeedbackManager.PREFS, Context.MODE_PRIVATE).getString("fb_client_id", null);
        server.reply(cid, "Thanks, we look into it");
        manager.pullFeedback();
        // Expected list: the user's message first with type 0, then the server reply with type 1.
        List<FeedbackManager.FeedbackItem> items = (List<FeedbackManager.FeedbackItem>) next();
        assertEquals(2, items.size());
        assertEquals("The boost is slow", items.get(0).message);
        assertEquals(0, items.get(0).type);
        assertEquals(1, items.get(1).type);

        // reopened: the kept conversation shows before the server answers
        FeedbackManager reopened = new FeedbackManager(app, callback);
        // A fresh manager reads the same preferences, so history written by the first one is
        // visible to it.
        assertTrue(reopened.hasHistory());
        reopened.loadHistory();
        assertEquals(2, ((List<?>) next()).size());
    }

    @Test
    public void draftIsKeptWhereTheScreenReadsItAndSendFailsWithoutServer() throws Exception {
        FeedbackManager manager = new FeedbackManager(app, callback);
        manager.saveDraft("me@example.com", "@me", "half written");
        // Each draft field is read back from the feedbackinfo store under its own key.
        assertEquals("me@example.com", a_2.b("feedbackinfo", manager.context, "fb_draft_email", ""));
        assertEquals("@me", a_2.b("feedbackinfo", manager.context, "fb_draft_ocontact", ""));
        assertEquals("half written", a_2.b("feedbackinfo", manager.context, "fb_draft_content", ""));

        manager.submitFeedback("me@example.com", "", "text");
        // No server URL is stored yet in this test, so both send and pull report failure.
        assertEquals(Boolean.FALSE, next());
        manager.pullFeedback();
        assertEquals(Boolean.FALSE, next());

        // a callback dropped by a closing screen gets nothing
        pointAtServer();
        manager.clearCallback();
        manager.submitFeedback("me@example.com", "", "text");
        // The one-second poll stays empty although the message counted below did reach the server.
        assertEquals(null, results.poll(1, TimeUnit.SECONDS));
        assertEquals(1, server.messagesOf(app.getSharedPreferences(FeedbackManager.PREFS, Context.MODE_PRIVATE)
                .getString("fb_client_id", null)).size());
    }
}
