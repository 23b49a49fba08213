// Stand-in for the launcher library's NotificationSlimmingConfig: the prop file "notification_slimming.prop" it keeps; the app reads none of
// its values, so a reload only logs.
package com.lanvavik.launcher.config;

import android.content.Context;
import android.util.Log;

public final class NotificationSlimmingConfig {
    private static final String FILE = "notification_slimming.prop";

    public static boolean isConfigFile(String path) {
        return path != null && path.endsWith(FILE);
    }

    public static void reload(Context context) {
        Log.d("NotificationSlimmingConfig", "reload " + FILE);
    }
}
