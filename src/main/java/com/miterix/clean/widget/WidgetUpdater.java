/*
 * Singleton tied to the application context that broadcasts the app widget update action, limited
 * to this package, so the app's widgets refresh.
 */
package com.miterix.clean.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the app's home-screen widgets to redraw, for example after a boost freed memory.
 */
public final class WidgetUpdater {
    private static WidgetUpdater instance;
    private final Context context;

    private WidgetUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WidgetUpdater getInstance(Context context) {
        // A caller with a different application context gets a new instance instead of the cached
        // one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WidgetUpdater(context);
        }
        return instance;
    }

    public void update() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
