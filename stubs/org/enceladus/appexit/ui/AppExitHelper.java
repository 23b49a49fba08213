// Stand-in for the app-exit module's usage-access prompt: hands on to the system settings screen.
package org.enceladus.appexit.ui;

import android.app.Activity;

import org.enceladus.appexit.permission.PermissionHelper;

public class AppExitHelper {
    public static void show(Activity activity, int requestCode) {
        PermissionHelper.requestPermission(activity, requestCode);
    }
}
