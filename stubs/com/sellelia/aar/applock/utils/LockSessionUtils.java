// Stand-in for the app-lock module's session flag: whether the user is in an unlocked session.
package com.sellelia.aar.applock.utils;

import android.content.Context;

import com.sellelia.aar.applock.share.SharedPrefs;

public final class LockSessionUtils {

    public static void setSessionActive(Context context, boolean active) {
        SharedPrefs.get(context).edit().putBoolean("session_active", active).commit();
    }

    public static void clearSession(Context context) {
        SharedPrefs.get(context).edit().remove("session_active").commit();
    }
}
