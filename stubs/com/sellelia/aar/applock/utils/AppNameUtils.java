// Stand-in for the app-lock module's helper for the host app's own name.
package com.sellelia.aar.applock.utils;

import android.content.Context;

public final class AppNameUtils {

    public static CharSequence getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }
}
