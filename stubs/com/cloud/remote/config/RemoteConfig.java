// Stand-in for the cloud remote-config SDK: answers from the app's own <ns>.prop files (an updated copy in the files dir, else the shipped asset), else the caller's default; no server.
package com.cloud.remote.config;

import android.content.Context;

import org.interlaken.common.utils.FileDirUtils;
import org.interlaken.common.utils.StreamUtils;

import java.io.InputStream;
import java.util.Properties;

public final class RemoteConfig {

    private static String get(Context context, String ns, String key) {
        if (context == null || ns == null || key == null) {
            return null;
        }
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = FileDirUtils.openStream(context, ns + ".prop");
            props.load(in);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
        String value = props.getProperty(key);
        return value == null ? null : value.trim();
    }

    public static String getString(Context context, String ns, String key, String def) {
        String value = get(context, ns, key);
        return value == null ? def : value;
    }

    public static int getInt(Context context, String ns, String key, int def) {
        try {
            return Integer.parseInt(get(context, ns, key));
        } catch (Exception e) {
            return def;
        }
    }

    public static long getLong(Context context, String ns, String key, long def) {
        try {
            return Long.parseLong(get(context, ns, key));
        } catch (Exception e) {
            return def;
        }
    }

    public static float getFloat(Context context, String ns, String key, float def) {
        try {
            return Float.parseFloat(get(context, ns, key));
        } catch (Exception e) {
            return def;
        }
    }
}
