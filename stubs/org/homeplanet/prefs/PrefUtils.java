// Stand-in for the homeplanet prefs library's PrefUtils: int reads and clearing of a named SharedPreferences file.
package org.homeplanet.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtils {

    public static int getIntPref(Context context, String file, String key, int def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
    }

    /** Removes key from the file, or every key when key is null. */
    public static void clearPrefs(Context context, String file, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (key == null) {
            editor.clear();
        } else {
            editor.remove(key);
        }
        editor.commit();
    }
}
