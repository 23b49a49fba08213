// Stand-in for the junk engine's label helper: an app's label from the package manager.
package com.selritec.util.app;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppLabelUtils {

    public static String getLabel(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
    }
}
