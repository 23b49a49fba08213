// Stand-in for the homeplanet prefs library's SharedPrefUtils: writes to a named SharedPreferences file.
package org.homeplanet.prefs;

import android.content.Context;

public final class SharedPrefUtils {

    public static void putBoolean(Context context, String file, String key, boolean value) {
        SharedPrefHelper.put(context, file, key, value);
    }
}
