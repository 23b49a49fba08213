// Stand-in for the common library's property-file config: reads <file> from the files dir (an updated copy) or else the app's assets.
package org.interlaken.common.config;

import android.content.Context;

import org.interlaken.common.utils.FileDirUtils;
import org.interlaken.common.utils.StreamUtils;

import java.io.InputStream;
import java.util.Properties;

public class BasePropConfig {

    public final Context context;
    private final String fileName;
    private Properties properties;

    public BasePropConfig(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        reset();
    }

    /** Reads the file again. */
    public synchronized void reset() {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = FileDirUtils.openStream(context, fileName);
            props.load(in);
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(in);
        }
        properties = props;
    }

    public synchronized String getString(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }

    public String getString(String key, String def) {
        String value = getString(key);
        return value == null ? def : value;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(getString(key));
        } catch (Exception e) {
            return def;
        }
    }

    public long getLong(String key, long def) {
        try {
            return Long.parseLong(getString(key));
        } catch (Exception e) {
            return def;
        }
    }

    public float getFloat(String key, float def) {
        try {
            return Float.parseFloat(getString(key));
        } catch (Exception e) {
            return def;
        }
    }
}
