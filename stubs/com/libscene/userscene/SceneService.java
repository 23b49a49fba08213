// Stand-in for the user-scene reporting SDK: keeps its switches in its own prefs ("user_scene"); collects and uploads nothing.
package com.libscene.userscene;

import android.content.Context;
import android.content.SharedPreferences;

public final class SceneService {

    public static final String PREFS = "user_scene";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setReporterClass(Context context, Class<? extends SceneLog.Reporter> reporterClass) {
        prefs(context).edit().putString("reporter", reporterClass.getName()).apply();
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    public static void setFeatureEnabled(Context context, int feature, boolean enabled) {
        prefs(context).edit().putBoolean("feature_" + feature, enabled).apply();
    }
}
