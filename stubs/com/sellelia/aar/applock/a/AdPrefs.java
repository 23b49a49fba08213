// Stand-in for the app-lock module's ad preferences ("applock_ad" SharedPreferences file).
package com.sellelia.aar.applock.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("applock_ad", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
