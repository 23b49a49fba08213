// Stand-in for the Neptune cloud SDK's config values: answers from the app's neptune.prop (files dir, else assets), else the default.
package org.neptune.config;

import android.content.Context;

import com.cloud.remote.config.RemoteConfig;

public final class NeptuneConfig {

    public static String getString(Context context, String key, String def) {
        return RemoteConfig.getString(context, "neptune", key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return RemoteConfig.getLong(context, "neptune", key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return RemoteConfig.getInt(context, "neptune", key, def);
    }

    public static double getDouble(Context context, String key, double def) {
        try {
            return Double.parseDouble(RemoteConfig.getString(context, "neptune", key, null));
        } catch (Exception e) {
            return def;
        }
    }
}
