// Stand-in for the exit-clean module's ad config: the shipped exit_clean.prop, else the default.
package com.module.app.exit.clean.ad;

import android.content.Context;

import com.cloud.remote.config.RemoteConfig;

public class ExitAdConfig {
    private static ExitAdConfig instance;
    public final Context context;
    public final Remote remoteConfig = new Remote();

    public static final class Remote {
        public long getLong(Context context, String key, long def) {
            return def;
        }

        public double getFloat(Context context, String key, float def) {
            return def;
        }

        public int getInt(Context context, String key, int def) {
            return def;
        }
    }

    private ExitAdConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ExitAdConfig getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ExitAdConfig(context);
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return RemoteConfig.getLong(context, "exit_clean", key, def);
    }

    public float getFloat(String key, float def) {
        return RemoteConfig.getFloat(context, "exit_clean", key, def);
    }

    public int getInt(String key, int def) {
        return RemoteConfig.getInt(context, "exit_clean", key, def);
    }
}
