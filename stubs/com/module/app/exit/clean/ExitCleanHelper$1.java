// Stand-in for the exit-clean module's ad-ready callback: the ad page is not rebuilt, so it only logs.
package com.module.app.exit.clean;

import android.app.Activity;
import android.util.Log;

public class ExitCleanHelper$1 {
    final Activity activity;

    public ExitCleanHelper$1(Activity activity) {
        this.activity = activity;
    }

    public void onAdReady() {
        Log.d("ExitCleanHelper", "exit clean ad ready for " + activity.getLocalClassName());
    }
}
