// Stand-in for the homeplanet prefs library's SharedPrefHelper: typed reads and writes of a named SharedPreferences file.
package org.homeplanet.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefHelper {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static void put(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    public static void put(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).commit();
    }

    public static String get(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }

    public static boolean get(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    public static int get(Context context, String file, String key, int def) {
        return prefs(context, file).getInt(key, def);
    }

    public static long getLong(Context context, String file, String key, long def) {
        return prefs(context, file).getLong(key, def);
    }
}
