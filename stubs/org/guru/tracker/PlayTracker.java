// Stand-in for the update SDK's screen tracker: records nothing beyond a log line.
package org.guru.tracker;

import android.app.Activity;
import android.util.Log;

public final class PlayTracker {

    public static void onCreate(Activity activity) {
        Log.d("PlayTracker", "onCreate " + activity.getLocalClassName());
    }

    public static void onStart(Activity activity) {
        Log.d("PlayTracker", "onStart " + activity.getLocalClassName());
    }
}
