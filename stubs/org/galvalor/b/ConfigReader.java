// Stand-in for the locker SDK's config reader: the same local app-lock ad values as AdConfig.
package org.galvalor.b;

import android.content.Context;

import com.sellelia.aar.applock.a.AdConfig;

public final class ConfigReader {
    private final AdConfig config;

    private ConfigReader(Context context) {
        config = AdConfig.getInstance(context);
    }

    public static ConfigReader getInstance(Context context) {
        return new ConfigReader(context);
    }

    public String getString(String key) {
        return config.getString(key);
    }
}
