// Stand-in for the update SDK's version tracker: records nothing beyond a log line.
package org.guru.tracker;

import android.app.Activity;
import android.util.Log;

public final class PlayVersionTracker {

    public static void report(String tag, Activity activity) {
        Log.d("PlayVersionTracker", "report " + tag);
    }
}
