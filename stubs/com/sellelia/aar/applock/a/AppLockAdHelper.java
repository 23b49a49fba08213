// Stand-in for the app-lock module's after-unlock ad hook: ads are not served, so it only logs.
package com.sellelia.aar.applock.a;

import android.content.Context;
import android.util.Log;

public final class AppLockAdHelper {
    private static AppLockAdHelper instance;
    public final Context context;

    private AppLockAdHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLockAdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockAdHelper(context);
        }
        return instance;
    }

    public void onUnlock() {
        Log.d("AppLockAd", "unlock");
    }
}
