package com.miterix.clean.monitor;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Stops packages. requestStop force-stops where the platform allows it and otherwise kills the
 * background processes; the light stop only kills the background processes.
 */
public final class StopRequester {
    public final Context context;
    private final ActivityManager activityManager;
    private final Method forceStopPackage;

    public StopRequester(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Method method = null;
        try {
            method = ActivityManager.class.getMethod("forceStopPackage", String.class);
        } catch (Exception e) {
        }
        forceStopPackage = method;
    }

    public void requestStop(String packageName) {
        if (forceStopPackage != null) {
            try {
                forceStopPackage.invoke(activityManager, packageName);
                return;
            } catch (Exception e) {
                // Needs a system permission; fall back to the light stop.
            }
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
