// Stand-in for the common library's AppInstallUtil: whether a package is installed (see PackageChecker).
package org.interlaken.common.utils;

import android.content.Context;

public final class AppInstallUtil {

    public static boolean isInstalled(Context context, String packageName) {
        return PackageChecker.isInstalled(context, packageName);
    }
}
