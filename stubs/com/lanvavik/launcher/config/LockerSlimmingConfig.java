// Stand-in for the launcher library's LockerSlimmingConfig: the prop file "locker_slimming.prop" it keeps; the app reads none of
// its values, so a reload only logs.
package com.lanvavik.launcher.config;

import android.content.Context;
import android.util.Log;

public final class LockerSlimmingConfig {
    private static final String FILE = "locker_slimming.prop";

    public static boolean isConfigFile(String path) {
        return path != null && path.endsWith(FILE);
    }

    public static void reload(Context context) {
        Log.d("LockerSlimmingConfig", "reload " + FILE);
    }
}
