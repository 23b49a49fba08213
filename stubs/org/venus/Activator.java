// Stand-in for the activation SDK: schedules the app's activation operation with AlarmManager.
package org.venus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class Activator {
    private final Context context;

    public Activator(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        Log.d("Activator", "init");
    }

    /** The operation runs once, as soon as the alarm fires. */
    public void scheduleActivation(PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), operation);
    }
}
