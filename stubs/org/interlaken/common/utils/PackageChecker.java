// Stand-in for the common library's utils.PackageChecker: whether a package is installed (PackageManager).
package org.interlaken.common.utils;

import android.content.Context;

public final class PackageChecker {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
