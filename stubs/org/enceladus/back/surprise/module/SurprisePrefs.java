// Stand-in for the back-surprise ad module's counters.
package org.enceladus.back.surprise.module;

import android.content.Context;

public class SurprisePrefs {
    private static final String PREFS = "back_surprise_prefs";

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(PREFS, 0).getLong(key, 0L);
    }

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(PREFS, 0).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(PREFS, 0).edit().putLong(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, 0).edit().putInt(key, value).apply();
    }
}
