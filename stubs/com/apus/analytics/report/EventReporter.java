// Stand-in for the analytics SDK's reporter: records nothing beyond a log line.
package com.apus.analytics.report;

import android.content.Context;
import android.util.Log;

public class EventReporter {
    public EventReporter(Context context) {
        Log.d("EventReporter", "analytics reporter created");
    }

    public void report(String name) {
        Log.d("EventReporter", "event " + name);
    }
}
