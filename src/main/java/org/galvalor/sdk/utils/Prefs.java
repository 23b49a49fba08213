/*
 * Reads and writes the locker's int, long and boolean values in one shared preferences file, which
 * is opened on every call in multi-process mode so that writes from other processes are seen.
 * Every write uses apply, which returns before the value reaches disk.
 */
package org.galvalor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The locker's own values, in the "smartlocker_pre" file that the main screen also reads.
 */
public final class Prefs {
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("smartlocker_pre", Context.MODE_MULTI_PROCESS);
    }

    public static void increment(Context ctx, String key, int delta) {
        SharedPreferences sp = prefs(ctx);
        // A missing key starts from 0, so incrementing by 3 on an empty file stores 3, and doing
        // it again stores 6.
        sp.edit().putInt(key, sp.getInt(key, 0) + delta).apply();
    }

    public static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static void putLong(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).apply();
    }

    public static long getLong(Context ctx, String key, long def) {
        return prefs(ctx).getLong(key, def);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key) {
        // A missing key reads as false.
        return prefs(ctx).getBoolean(key, false);
    }
}
