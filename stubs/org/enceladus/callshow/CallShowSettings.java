// Stand-in for the call-show module's CallShowSettings: its on/off switch, kept in its own prefs.
package org.enceladus.callshow;

import android.content.Context;

public final class CallShowSettings {
    private static final String PREFS = "call_show_settings";

    private CallShowSettings() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, 0).getBoolean("enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isCallShowEnabled(Context context) {
        return isEnabled(context);
    }

    public static void setCallShowEnabled(Context context, boolean enabled) {
        setEnabled(context, enabled);
    }
}
