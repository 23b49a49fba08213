// Stand-in for the common library's AppUtils: this app's version code (PackageManager).
package org.interlaken.common.utils;

import android.content.Context;

public final class AppUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
