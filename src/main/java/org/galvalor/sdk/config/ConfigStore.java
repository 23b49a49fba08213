package org.galvalor.sdk.config;

import android.content.Context;

import org.galvalor.remote.config.RemoteConfig;
import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;

/**
 * The locker SDK's remote settings, read through the remote config.
 */
public final class ConfigStore {
    private static ConfigStore instance;

    public final Context context;
    public final RemoteConfig reader = new RemoteConfig();
    public final Cipher cipher = new Cipher();

    private ConfigStore(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized ConfigStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new ConfigStore(ctx);
        }
        return instance;
    }

    public static void init(Context ctx) {
        getInstance(ctx);
    }

    public String getString(String key, String def) {
        return reader.getString(context, key, def);
    }

    public int getInt(String key, int def) {
        return reader.getInt(context, key, def);
    }

    /**
     * The locker and its page start enabled unless the config turns them off.
     */
    public boolean isDefaultEnabled() {
        return getInt("cl.default.enable", 1) == 1;
    }

    /**
     * New settings may change the default switch, so the locker service is started again if it
     * is now on.
     */
    public void onConfigUpdated() {
        BatteryMonitor.restartServiceIfStale(context);
    }

    /**
     * Values are kept as they were delivered; nothing here decodes them.
     */
    public static final class Cipher {
        public String decrypt(Context ctx, String key, String value) {
            return value;
        }
    }
}
