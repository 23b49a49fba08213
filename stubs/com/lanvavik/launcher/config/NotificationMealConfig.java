// Stand-in for the launcher library's NotificationMealConfig: the prop file "notification_meal.prop" it keeps; the app reads none of
// its values, so a reload only logs.
package com.lanvavik.launcher.config;

import android.content.Context;
import android.util.Log;

public final class NotificationMealConfig {
    private static final String FILE = "notification_meal.prop";

    public static boolean isConfigFile(String path) {
        return path != null && path.endsWith(FILE);
    }

    public static void reload(Context context) {
        Log.d("NotificationMealConfig", "reload " + FILE);
    }
}
