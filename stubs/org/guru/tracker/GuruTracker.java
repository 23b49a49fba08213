// Stand-in for the update SDK's usage tracker: records nothing beyond a log line.
package org.guru.tracker;

import android.content.Context;
import android.util.Log;

public final class GuruTracker {

    public static void track(String event, Context context) {
        Log.d("GuruTracker", "track " + event);
    }
}
