/*
 * Gives the app's label as the package manager loads it, converted to a String.
 */
package org.galvalor.splash.sdk.utils;

import android.content.Context;

public final class AppInfo {

    public static String appName(Context ctx) {
        return String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }
}
