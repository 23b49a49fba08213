// Stand-in for the app-lock module's lockout timer store: the lockout time left, kept in milliseconds and
// answered in whole seconds.
package com.sellelia.aar.applock.d;

import android.content.Context;

import com.sellelia.aar.applock.share.SharedPrefs;

public final class LockTimer {

    public static boolean isLocked(Context context) {
        return getRemaining(context) > 0;
    }

    public static long getRemaining(Context context) {
        return SharedPrefs.get(context).getLong("lockout_remaining_ms", 0) / 1000;
    }

    public static void setRemaining(Context context, long millis) {
        SharedPrefs.get(context).edit().putLong("lockout_remaining_ms", Math.max(0, millis)).commit();
    }
}
