// Stand-in for the shuffle-ads module's loader: no ad network, so every load ends without fill.
package com.freeswipe.shuffle;

import android.content.Context;
import android.util.Log;

public class ShuffleAdLoader {
    private static ShuffleAdLoader instance;

    public static synchronized ShuffleAdLoader getInstance() {
        if (instance == null) {
            instance = new ShuffleAdLoader();
        }
        return instance;
    }

    public void load(Context context, ShuffleController$1 callback) {
        context.getSharedPreferences("shuffle_pref", 0).edit()
                .putLong("last_load_time", System.currentTimeMillis()).apply();
        Log.d("ShuffleAdLoader", "no fill");
        callback.onLoadFinished(0);
    }
}
