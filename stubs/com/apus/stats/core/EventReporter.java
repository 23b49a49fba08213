// Stand-in for the stats SDK's reporter: records nothing beyond a log line.
package com.apus.stats.core;

import android.content.Context;
import android.util.Log;

public class EventReporter {
    public EventReporter(Context context) {
        Log.d("EventReporter", "stats reporter created");
    }
}
