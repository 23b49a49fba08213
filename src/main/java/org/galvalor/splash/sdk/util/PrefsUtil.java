/*
 * Reads and writes single values in private preference files named by the caller, fetching the
 * file by name on each call. Writes use apply(), so later reads see the new value at once while it
 * reaches disk in the background. Unlike SharedPrefUtils, these calls do not ask for a
 * cross-process reload.
 */
package org.galvalor.splash.sdk.util;

import android.content.Context;

public final class PrefsUtil {

    public static long getLong(String file, Context ctx, String key, long def) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void putLong(String file, Context ctx, String key, long value) {
        ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String file, Context ctx, String key, boolean def) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(String file, Context ctx, String key, boolean value) {
        ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
