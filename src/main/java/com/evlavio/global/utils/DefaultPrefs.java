/*
 * Typed static accessors that send every read and write to the preferences file named
 * default_shared_prefs through SharedPrefHelper. Callers pass only a key and value and never
 * choose the file. The long pair backs the last_boost_success_time value used by the boost
 * cooldown.
 */
package com.evlavio.global.utils;

import android.content.Context;

import org.homeplanet.prefs.SharedPrefHelper;

public final class DefaultPrefs {

    public static void putString(Context context, String key, String value) {
        SharedPrefHelper.put(context, "default_shared_prefs", key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return SharedPrefHelper.get(context, "default_shared_prefs", key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefHelper.put(context, "default_shared_prefs", key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SharedPrefHelper.get(context, "default_shared_prefs", key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // IntPrefWriter takes the key before the file name, which is the reverse of
        // SharedPrefHelper's order, and boxes the int into an Integer.
        IntPrefWriter.saveIntPref(context, key, "default_shared_prefs", value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return SharedPrefHelper.get(context, "default_shared_prefs", key, defaultValue);
    }

    /**
     * Longs use SharedPrefHelper's dedicated getLong/putLong rather than the overloaded get/put
     * used for the other types.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return SharedPrefHelper.getLong(context, "default_shared_prefs", key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPrefHelper.putLong(context, "default_shared_prefs", key, value);
    }
}
