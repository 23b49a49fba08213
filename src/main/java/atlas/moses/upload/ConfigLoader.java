/*
 * Loads a session's cached configuration from disk into an AdRequest.AdResponse. The public
 * constructor takes the loader name from the session's propFileName and keeps the session's cache
 * name and config store. loadConfig reads the cache file that AdRequest picks for the session and
 * parses it as JSON.
 */
package atlas.moses.upload;

import atlas.moses.core.AtlasSession;
import atlas.moses.storage.CacheStore;

import com.lanvavik.libzurich.BaseLoader;
import com.lanvavik.libzurich.utils.FileUtils;

import java.io.File;

import org.json.JSONObject;

public final class ConfigLoader extends BaseLoader {

    private final String name;
    protected final String dirName;
    protected final CacheStore store;

    public ConfigLoader(AtlasSession session) {
        this(session, session.propFileName);
    }

    /**
     * The name is passed to BaseLoader along with the application context and also kept locally.
     */
    private ConfigLoader(AtlasSession session, String name) {
        super(session.context.getApplicationContext(), name);
        this.name = name;
        dirName = session.cacheName;
        store = session.config;
    }

    public final AdRequest.AdResponse loadConfig(AtlasSession session) {
        File file = AdRequest.getCacheFile(context, session);
        AdRequest.AdResponse configuration = new AdRequest.AdResponse();
        // A null read leaves the freshly created, unparsed response, and so does any read or parse
        // exception, though a parse that fails midway may have filled some fields. Either way the
        // caller always gets a non-null object.
        try {
            String confJson = FileUtils.readString(file);
            if(confJson != null) {
                JSONObject json = new JSONObject(confJson);
                configuration.parse(json);
            }
        } catch (Exception e) {
        }
        return configuration;
    }
}
