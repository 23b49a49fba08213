// Stand-in for the back-surprise ad module's config: back_surprise.prop (none shipped, so the defaults).
package org.enceladus.back.surprise.module;

import android.content.Context;

import org.interlaken.common.config.BasePropConfig;

public class SurpriseConfig extends BasePropConfig {
    private static SurpriseConfig instance;
    public final Remote remoteConfig = new Remote();

    public static final class Remote {
        public int getInt(Context context, String key, int def) {
            return def;
        }

        public String getString(Context context, String key, String def) {
            return def;
        }

        public String getStringWithFallback(Context context, String key, String fallbackKey, String def) {
            return def;
        }
    }

    private SurpriseConfig(Context context) {
        super(context.getApplicationContext(), "back_surprise.prop");
    }

    public static synchronized SurpriseConfig getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SurpriseConfig(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return getInt("bs.enable", 0) == 1;
    }
}
