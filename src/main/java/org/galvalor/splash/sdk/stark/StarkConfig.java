package org.galvalor.splash.sdk.stark;

import android.content.Context;

import org.galvalor.splash.sdk.config.RemoteConfig;

/**
 * Whether the ad-network splash may stand in when the splash screen itself is off.
 */
public final class StarkConfig {
    private static StarkConfig instance;
    private final Context context;

    private StarkConfig(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized StarkConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new StarkConfig(ctx);
        }
        return instance;
    }

    public boolean isEnabled() {
        return RemoteConfig.getInstance(context).getInt("stark.splash.enable", 0) == 1;
    }
}
