// Stand-in for the app-lock module's own stats: records nothing beyond a log line.
package com.sellelia.aar.applock.j;

import android.util.Log;

public final class StatsReporter {

    public static void report(int eventId) {
        Log.d("AppLockStats", "event " + eventId);
    }
}
