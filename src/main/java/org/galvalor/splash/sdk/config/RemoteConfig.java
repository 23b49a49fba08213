/*
 * Process-wide singleton that reads splash settings from the "splash" namespace of the cloud
 * remote config, passing the caller's default through on each getter.
 */
package org.galvalor.splash.sdk.config;

import android.content.Context;

/**
 * The splash settings: the "splash" namespace of the remote config (splash.prop), else the
 * caller's default.
 */
public final class RemoteConfig {
    private static RemoteConfig instance;
    private final Context context;

    private RemoteConfig(Context ctx) {
        // Holding the application context keeps the singleton from holding on to an activity.
        context = ctx.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is not used.
     */
    public static synchronized RemoteConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new RemoteConfig(ctx);
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return com.cloud.remote.config.RemoteConfig.getLong(context, "splash", key, def);
    }

    public int getInt(String key, int def) {
        return com.cloud.remote.config.RemoteConfig.getInt(context, "splash", key, def);
    }

    /**
     * Returns null when the key is missing.
     */
    public String getString(String key) {
        return com.cloud.remote.config.RemoteConfig.getString(context, "splash", key, null);
    }
}
