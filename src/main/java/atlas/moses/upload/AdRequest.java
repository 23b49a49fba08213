/*
 * Builds the JSON body of one feed-page request and turns its reply into an AdResponse.
 * buildRequest sends the url, key, the session's cache name, the app package, the default locale
 * and the two paging flags, plus the raw config of the previous reply when there is one.
 * parseResponse parses the reply, rejects it unless it has a cards array, writes the raw JSON to
 * the session's cache file, and only after the write succeeds passes the parsed response to the
 * listener with code 0. A reply that is rejected or fails to write returns false and never reaches
 * the listener.
 */
package atlas.moses.upload;

import android.content.Context;

import atlas.moses.core.AtlasSession;
import atlas.moses.model.CardData;
import atlas.moses.model.HotWord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.uma.net.NoOpResultListener;

/**
 * One feed page request. The body carries the paging state (reset, load-more and the config the
 * server sent last); a taken reply is saved as the session's cache file, where the fetch reads it.
 */
public final class AdRequest extends com.lanvavik.libzurich.request.RequestParams {
    private final String url;
    private final String key;
    /**
     * May be null, as on a first request; buildRequest then sends no "config" key.
     */
    private final AdConfig lastConfig;
    private final RequestParams params;
    private final NoOpResultListener listener;
    private final AtlasSession session;

    public AdRequest(String url, String key, AdConfig lastConfig, RequestParams params,
            NoOpResultListener listener, AtlasSession session) {
        this.url = url;
        this.key = key;
        this.lastConfig = lastConfig;
        this.params = params;
        this.listener = listener;
        this.session = session;
    }

    /**
     * A response is valid when it parsed with a card list, even an empty one.
     */
    public static boolean isValid(AdResponse response) {
        // cards is null only when the reply had no "cards" array, so an empty array (zero cards)
        // still counts as valid.
        return response != null && response.cards != null;
    }

    public static File getCacheFile(Context context, AtlasSession session) {
        // The name depends only on the cache name, so each valid reply overwrites the last; a
        // cache name "home" gives files/atlas_home.json.
        return new File(context.getFilesDir(), "atlas_" + session.cacheName + ".json");
    }

    @Override
    public Object buildRequest() throws Exception {
        // The package name is taken from the application context.
        Context context = session.context.getApplicationContext();
        JSONObject request = new JSONObject();
        request.put("url", url);
        request.put("key", key);
        request.put("cache", session.cacheName);
        request.put("package", context.getPackageName());
        request.put("locale", Locale.getDefault().toString());
        // Both flags are always sent, false unless the caller set them.
        request.put("reset", params.reset);
        request.put("more", params.loadMore);
        if (lastConfig != null) {
            request.put("config", lastConfig.json);
        }
        return request;
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        // Parsing never throws on missing keys, since every read uses an opt method with a
        // default.
        AdResponse response = new AdResponse();
        response.parse(json);
        if (!isValid(response)) {
            // Returning before the file is opened leaves the previously cached reply in place.
            return false;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream replaces any existing content of the file rather than appending to
            // it.
            out = new FileOutputStream(getCacheFile(session.context.getApplicationContext(), session));
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // A failed open or write reports the reply as not taken, and the listener is not
            // called.
            return false;
        } finally {
            // A close error is ignored, so a reply whose bytes were all written still counts as
            // taken.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The listener is optional, and it runs after the write, so the cache file already holds
        // this reply when it is called.
        if (listener != null) {
            listener.onResult(0, response);
        }
        return true;
    }

    /**
     * The paging state the server hands out; it comes back unchanged with the next request.
     */
    public static final class AdConfig {
        public boolean enabled;
        /**
         * Kept as the raw object so buildRequest can send it back unchanged.
         */
        JSONObject json;
    }

    public static final class RequestParams {
        public boolean reset;
        public boolean loadMore;
    }

    /**
     * status 0 is a plain page; any other status asks the owner to refresh.
     */
    public static final class AdResponse {
        public int status;
        public List<CardData> cards;
        /**
         * Starts as an empty list and is replaced only when "ads" is present, so it is never null
         * after parse; cards, by contrast, stays null.
         */
        public List<CardData> ads = new ArrayList<>();
        public AdConfig config;

        public void parse(JSONObject json) {
            // A reply without "status" is treated as 0.
            status = json.optInt("status", 0);
            JSONArray array = json.optJSONArray("cards");
            if (array != null) {
                cards = parseCards(array);
            }
            array = json.optJSONArray("ads");
            if (array != null) {
                ads = parseCards(array);
            }
            // Without a "config" object this stays null, and the next request sent with this
            // config would omit it.
            JSONObject c = json.optJSONObject("config");
            if (c != null) {
                config = new AdConfig();
                config.enabled = c.optBoolean("enabled", false);
                config.json = c;
            }
        }

        private static List<CardData> parseCards(JSONArray array) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            List<CardData> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                CardData d = new CardData();
                d.id = o.optString("id", null);
                d.type = o.optInt("type");
                // enabled defaults to true when absent; the other booleans default to false, and
                // numbers to 0.
                d.enabled = o.optBoolean("enabled", true);
                d.rating = o.optInt("rating");
                d.title = o.optString("title", null);
                d.subtitle = o.optString("subtitle", null);
                d.summary = o.optString("summary", null);
                d.description = o.optString("description", null);
                d.footnote = o.optString("footnote", null);
                d.category = o.optString("category", null);
                d.author = o.optString("author", null);
                d.thumbnail = o.optString("thumbnail", null);
                d.link = o.optString("link", null);
                d.url = o.optString("url", null);
                d.deepLink = o.optString("deepLink", null);
                d.iconUrl = o.optString("iconUrl", null);
                d.imageUrl = o.optString("imageUrl", null);
                d.packageName = o.optString("packageName", null);
                d.sliderConfig = o.optString("sliderConfig", null);
                d.placementId = o.optString("placementId", null);
                d.publishTime = o.optLong("publishTime");
                d.highlighted = o.optBoolean("highlighted");
                d.scaleMode = o.optInt("scaleMode");
                // Without a "hotWords" array the card's hotWords field is left unset; non-object
                // entries in it are skipped.
                JSONArray words = o.optJSONArray("hotWords");
                if (words != null) {
                    d.hotWords = new ArrayList<>();
                    for (int j = 0; j < words.length(); j++) {
                        JSONObject w = words.optJSONObject(j);
                        if (w == null) {
                            continue;
                        }
                        HotWord word = new HotWord();
                        // text falls back to an empty string when missing, while url falls back to
                        // null.
                        word.text = w.optString("text");
                        word.url = w.optString("url", null);
                        d.hotWords.add(word);
                    }
                }
                list.add(d);
            }
            return list;
        }
    }
}
