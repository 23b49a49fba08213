// Stand-in for the app-lock module's app-info helper.
package com.sellelia.aar.applock.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppInfoUtils {

    public static String getAppLabel(String packageName, ApplicationInfo info, PackageManager pm) {
        CharSequence label = info.loadLabel(pm);
        return label != null ? label.toString() : packageName;
    }
}
