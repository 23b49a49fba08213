// Stand-in for the app-recommend module's settings: the switch is "rc_settings_enable" in "rc_sharepref" (on by default).
package org.mimas.todayrc;

import android.content.Context;

import org.homeplanet.prefs.SharedPrefHelper;

public final class TodayRcSettings {

    public static boolean isEnabled(Context context) {
        return SharedPrefHelper.get(context, "rc_sharepref", "rc_settings_enable", true);
    }
}
