// Stand-in for the shuffle-ads module's ad cache: holds the ads the loader got (none without an ad SDK).
package com.freeswipe.shuffle;

import android.content.Context;

public class ShuffleAdCache {
    private static ShuffleAdCache instance;
    int count;

    public static synchronized ShuffleAdCache getInstance(Context context) {
        if (instance == null) {
            instance = new ShuffleAdCache();
        }
        return instance;
    }

    public int getCount() {
        return count;
    }
}
