/*
 * Keeps one process-wide copy of the host app's Resources and package name, taken from the
 * application context on the first request and shared by every later caller.
 */
package com.tools.g3.loading;

import android.content.Context;
import android.content.res.Resources;

/**
 * The resources the loading screen is themed from: the host app's own.
 */
final class ThemeResources {

    private static ThemeResources instance;

    final Resources resources;
    final String packageName;

    private ThemeResources(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    static synchronized ThemeResources getInstance(Context context) {
        if (instance == null) {
            // Only the first context passed in is used; later callers get the same instance
            // whatever context they pass.
            instance = new ThemeResources(context.getApplicationContext());
        }
        return instance;
    }
}
