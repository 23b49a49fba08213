// Stand-in for the shuffle-ads module's config: the shipped shuffle.prop, else the default.
package com.freeswipe.shuffle;

import android.content.Context;

import com.cloud.remote.config.RemoteConfig;

public class ShuffleConfig {
    private static ShuffleConfig instance;
    public final Context context;
    public final Remote remoteConfig = new Remote();

    public static final class Remote {
        public long getLong(Context context, String key, long def) {
            return def;
        }

        public int getInt(Context context, String key, int def) {
            return def;
        }
    }

    private ShuffleConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShuffleConfig getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ShuffleConfig(context);
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return RemoteConfig.getLong(context, "shuffle", key, def);
    }

    public int getInt(String key, int def) {
        return RemoteConfig.getInt(context, "shuffle", key, def);
    }
}
