package org.galvalor.sdk.utils;

import android.content.Context;

/**
 * Flags in a named preferences file that the main and monitor processes both read, so each read
 * reloads the file.
 */
public final class SharedPrefUtils {

    public static void putBoolean(String file, Context ctx, String key, boolean value) {
        ctx.getSharedPreferences(file, Context.MODE_MULTI_PROCESS).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String file, Context ctx, String key, boolean def) {
        return ctx.getSharedPreferences(file, Context.MODE_MULTI_PROCESS).getBoolean(key, def);
    }
}
