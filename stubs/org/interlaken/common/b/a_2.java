// Stand-in for the common-utils library's prefs reader: a string from a named SharedPreferences file.
package org.interlaken.common.b;

import android.content.Context;

public final class a_2 {

    public static String b(String prefsName, Context context, String key, String def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, def);
    }
}
