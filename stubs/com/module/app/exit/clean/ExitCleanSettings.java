// Stand-in for the exit-clean module's switch, kept in its own prefs.
package com.module.app.exit.clean;

import android.content.Context;

public class ExitCleanSettings {
    private static final String PREFS = "exit_clean_settings";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, 0).getBoolean("enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isExitCleanEnabled(Context context) {
        return isEnabled(context);
    }

    public static void setExitCleanEnabled(Context context, boolean enabled) {
        setEnabled(context, enabled);
    }
}
