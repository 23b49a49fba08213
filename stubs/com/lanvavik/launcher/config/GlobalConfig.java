// Stand-in for the launcher library's GlobalConfig: the prop file "global_config.prop" it keeps; the app reads none of
// its values, so a reload only logs.
package com.lanvavik.launcher.config;

import android.content.Context;
import android.util.Log;

public final class GlobalConfig {
    private static final String FILE = "global_config.prop";

    public static boolean isConfigFile(String path) {
        return path != null && path.endsWith(FILE);
    }

    public static void reload(Context context) {
        Log.d("GlobalConfig", "reload " + FILE);
    }
}
