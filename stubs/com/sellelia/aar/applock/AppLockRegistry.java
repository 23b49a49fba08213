// Stand-in for the app-lock module's registry of lock-screen callbacks: the app registers none, so
// clearing it only logs.
package com.sellelia.aar.applock;

import android.util.Log;

public final class AppLockRegistry {

    public static void clear() {
        Log.d("AppLockRegistry", "clear");
    }
}
