// Stand-in for the play-stats analytics SDK: records nothing beyond a log line.
package com.playstats;

import android.content.Context;
import android.util.Log;

public final class PlayStatsHelper {

    public static void init(Context context) {
        Log.d("PlayStatsHelper", "init");
    }
}
