// Stand-in for the app-exit module's permission guide: opens the system usage-access settings.
package org.enceladus.appexit.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PermissionHelper {
    public static boolean hasPermission(Context context) {
        return UsageAccessChecker.hasPermission(context);
    }

    public static void requestPermission(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
        } catch (RuntimeException ignored) {
        }
    }
}
