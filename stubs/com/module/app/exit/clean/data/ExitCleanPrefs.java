// Stand-in for the exit-clean module's prefs.
package com.module.app.exit.clean.data;

import android.content.Context;

public class ExitCleanPrefs {
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("exit_clean_prefs", 0).getLong(key, 0L);
    }
}
