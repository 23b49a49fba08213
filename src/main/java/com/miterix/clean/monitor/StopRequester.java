package com.miterix.clean.monitor;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stops packages. requestStop force-stops where the platform allows it and otherwise kills the
 * background processes; the light stop only kills the background processes.
 */
public final class StopRequester {
    public final Context context;
    private final ActivityManager activityManager;

    public StopRequester(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void requestStop(String packageName) {
        try {
            ActivityManager.class.getMethod("forceStopPackage", String.class)
                    .invoke(activityManager, packageName);
            return;
        } catch (Exception e) {
            // Needs a system permission; fall back to the light stop.
        }
        requestStopUseLight(packageName);
    }

    public void requestStopUseLight(String packageName) {
        try {
            activityManager.killBackgroundProcesses(packageName);
        } catch (RuntimeException ignored) {
        }
    }
}
