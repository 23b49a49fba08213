// Stand-in for the app-exit module's settings: the module runs only with usage access, so it counts as on once that is granted.
package org.enceladus.appexit.settings;

import android.content.Context;

import org.enceladus.appexit.permission.UsageAccessChecker;

public final class AppExitSettings {

    public static boolean isEnabled(Context context) {
        return UsageAccessChecker.hasPermission(context);
    }
}
