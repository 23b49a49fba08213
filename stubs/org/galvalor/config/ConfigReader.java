// Stand-in for the config library's ConfigReader: the app-wide config value of a key (the shipped
// config.prop, or its updated copy), null when unset.
package org.galvalor.config;

import android.content.Context;

public final class ConfigReader {
    private static ConfigReader instance;

    private final Context context;

    private ConfigReader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigReader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigReader(context);
        }
        return instance;
    }

    public String getValue(String key) {
        return com.cloud.remote.config.RemoteConfig.getString(context, "config", key, null);
    }
}
