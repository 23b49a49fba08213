// Stand-in for the homeplanet PrefsStore: typed values and string lists (one per line) in named SharedPreferences files.
package org.homeplanet.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrefsStore {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static List<String> getStringList(Context context, String file, String key) {
        String value = prefs(context, file).getString(key, null);
        return TextUtils.isEmpty(value) ? null : new ArrayList<String>(Arrays.asList(value.split("\n")));
    }

    public static void putStringList(Context context, String file, String key, List<String> list) {
        prefs(context, file).edit().putString(key, list == null ? null : TextUtils.join("\n", list)).commit();
    }

    public static int getInt(Context context, String file, String key, int def) {
        return SharedPrefHelper.get(context, file, key, def);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return SharedPrefHelper.get(context, file, key, def);
    }

    public static void clear(Context context, String file) {
        prefs(context, file).edit().clear().commit();
    }
}
