// Stand-in for the request library's BaseLoader: the settings of one server, read from a prop file (an updated copy in the files dir, else the app's assets): key 1 is the server address, key 2 the request key.
package com.lanvavik.libzurich;

import android.content.Context;

import org.interlaken.common.utils.FileDirUtils;
import org.interlaken.common.utils.StreamUtils;

import java.io.InputStream;
import java.util.Properties;

public class BaseLoader {
    protected final Context context;
    public final Properties properties = new Properties();
    public final String requestUrl;
    public final String requestKey;

    public BaseLoader(Context context, String propName) {
        this.context = context;
        InputStream in = null;
        try {
            in = FileDirUtils.openStream(context, propName);
            properties.load(in);
        } catch (Exception ignored) {
        } finally {
            StreamUtils.closeQuietly(in);
        }
        requestUrl = properties.getProperty("1");
        requestKey = properties.getProperty("2");
    }
}
