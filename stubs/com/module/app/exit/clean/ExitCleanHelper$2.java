// Stand-in for the exit-clean module's prepare callback.
package com.module.app.exit.clean;

import android.app.Activity;

public class ExitCleanHelper$2 {
    final Activity activity;

    public ExitCleanHelper$2(Activity activity) {
        this.activity = activity;
    }
}
