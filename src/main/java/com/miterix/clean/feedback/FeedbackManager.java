package com.miterix.clean.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selritec.cache.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 意见反馈: sends feedback to the feedback server, pulls the conversation back and keeps a copy of it
 * (the history) and the unsent draft. The server's address is the "fb_server_url" setting of the
 * "feedbackinfo" preferences; without it nothing can be sent.
 */
public final class FeedbackManager {
    static final String PREFS = "feedbackinfo";
    static final String KEY_SERVER = "fb_server_url";
    private static final String KEY_CLIENT = "fb_client_id";
    private static final String HISTORY_FILE = "feedback_history.json";

    public final Context context;
    private volatile FeedbackCallback callback;

    public FeedbackManager(Context context, FeedbackCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public boolean hasHistory() {
        return historyFile().exists();
    }

    /** Reads the kept conversation; call it off the main thread. */
    public void loadHistory() {
        List<FeedbackItem> items = null;
        try {
            items = parse(new String(read(new FileInputStream(historyFile())), "UTF-8"));
        } catch (Exception e) {
            // no readable history
        }
        deliverList(items != null, items);
    }

    /** Fetches the conversation from the server in the background and keeps it as the history. */
    public void pullFeedback() {
        new Thread("feedback-pull") {
            @Override
            public void run() {
                List<FeedbackItem> items = null;
                try {
                    String body = request("GET", "?cid=" + URLEncoder.encode(clientId(), "UTF-8"), null);
                    items = parse(body);
                    FileOutputStream out = new FileOutputStream(historyFile());
                    try {
                        out.write(body.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    // server not reachable: the list stays as it is
                }
                deliverList(items != null, items);
            }
        }.start();
    }

    public void saveDraft(String email, String otherContact, String content) {
        prefs().edit().putString("fb_draft_email", email).putString("fb_draft_ocontact", otherContact)
                .putString("fb_draft_content", content).commit();
    }

    /** Sends in the background; the result comes through onSubmitResult. */
    public void submitFeedback(final String email, final String otherContact, final String content) {
        new Thread("feedback-send") {
            @Override
            public void run() {
                boolean success;
                try {
                    JSONObject message = new JSONObject().put("cid", clientId()).put("email", email)
                            .put("contact", otherContact).put("content", content);
                    success = new JSONObject(request("POST", "", message.toString())).optBoolean("ok");
                } catch (Exception e) {
                    success = false;
                }
                FeedbackCallback cb = callback;
                if (cb != null) {
                    cb.onSubmitResult(success);
                }
            }
        }.start();
    }

    public void clearCallback() {
        callback = null;
    }

    private void deliverList(boolean success, List<FeedbackItem> items) {
        FeedbackCallback cb = callback;
        if (cb != null) {
            cb.onFeedbackListLoaded(success, items);
        }
    }

    private String request(String method, String query, String body) throws Exception {
        String server = prefs().getString(KEY_SERVER, null);
        if (TextUtils.isEmpty(server)) {
            throw new IllegalStateException("no feedback server set");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server + query).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method);
        try {
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("feedback server answered " + conn.getResponseCode());
            }
            return new String(read(conn.getInputStream()), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static List<FeedbackItem> parse(String body) throws Exception {
        JSONArray messages = new JSONObject(body).getJSONArray("messages");
        List<FeedbackItem> items = new ArrayList<>(messages.length());
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            FeedbackItem item = new FeedbackItem();
            item.type = m.optInt("type");
            item.message = m.optString("message");
            items.add(item);
        }
        return items;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!StreamUtils.copyStream(in, out)) {
            throw new IOException("read failed");
        }
        return out.toByteArray();
    }

    private synchronized String clientId() {
        String id = prefs().getString(KEY_CLIENT, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_CLIENT, id).commit();
        }
        return id;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private File historyFile() {
        return new File(context.getFilesDir(), HISTORY_FILE);
    }

    public interface FeedbackCallback {
        void onSubmitResult(boolean success);

        void onFeedbackListLoaded(boolean success, List<FeedbackItem> list);
    }

    /** One message of the conversation: type 0 is the user's, any other the reply. */
    public static final class FeedbackItem {
        public int type;
        public String message;
    }
}
