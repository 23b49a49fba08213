// Stand-in for the homeplanet prefs library's PrefUtils: int reads and clearing of a named SharedPreferences file.
package org.homeplanet.prefs;

import android.content.Context;

public final class PrefUtils {

    public static int getIntPref(Context context, String file, String key, int def) {
        return SharedPrefHelper.get(context, file, key, def);
    }

    /** Removes key from the file, or every key when key is null. */
    public static void clearPrefs(Context context, String file, String key) {
        if (key == null) {
            PrefsStore.clear(context, file);
        } else {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
        }
    }
}
