// Stand-in for the common library's util.PackageChecker: the package of the foreground process (ActivityManager).
package org.interlaken.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class PackageChecker {

    public static String getTopPackageName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.pkgList != null && info.pkgList.length > 0) {
                    return info.pkgList[0];
                }
            }
        }
        return null;
    }
}
