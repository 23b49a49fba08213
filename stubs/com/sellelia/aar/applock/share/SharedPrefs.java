// Stand-in for the app-lock module's preferences ("applock" SharedPreferences file).
package com.sellelia.aar.applock.share;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("applock", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return get(context).getInt(key, 0);
    }
}
