// Stand-in for the activation SDK: the first-run activation ping records nothing beyond a log line.
package org.venus;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

public final class Activator {

    public Activator(Context context) {
    }

    public static void init(Context context) {
        Log.d("Activator", "init");
    }

    public void scheduleActivation(PendingIntent operation) {
        Log.d("Activator", "scheduleActivation " + operation);
    }
}
