// Stand-in for the app-exit module's usage-access check, through AppOpsManager.
package org.enceladus.appexit.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public class UsageAccessChecker {
    public static boolean hasPermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
