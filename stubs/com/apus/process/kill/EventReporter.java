// Stand-in for the process-kill library: stops packages through ActivityManager.killBackgroundProcesses.
package com.apus.process.kill;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EventReporter {
    private final ActivityManager activityManager;

    public EventReporter(Context context) {
        activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void killPackages(List<String> packages) {
        for (String pkg : packages) {
            killPackage(pkg);
        }
    }

    public void killPackage(String pkg) {
        try {
            activityManager.killBackgroundProcesses(pkg);
        } catch (RuntimeException ignored) {
        }
    }
}
