// Stand-in for the shuffle-ads module's controller: interval checks on its own prefs.
package com.freeswipe.shuffle;

import android.content.Context;

public class ShuffleController {
    public final Context context;

    public ShuffleController(Context context) {
        this.context = context.getApplicationContext();
    }

    /** True when more than interval ms have passed since the time stored under key. */
    public boolean isIntervalPassed(long interval, String key) {
        long last = context.getSharedPreferences("shuffle_pref", 0).getLong(key, 0L);
        return System.currentTimeMillis() - last > interval;
    }
}
