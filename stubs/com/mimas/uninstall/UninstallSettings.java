// Stand-in for the uninstall-clean module's settings: its switch, stored in "uninstall_settings" (on by default).
package com.mimas.uninstall;

import android.content.Context;

import org.homeplanet.prefs.SharedPrefHelper;

public final class UninstallSettings {

    public static boolean isEnabled(Context context) {
        return SharedPrefHelper.get(context, "uninstall_settings", "enable", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        SharedPrefHelper.put(context, "uninstall_settings", "enable", enabled);
    }
}
