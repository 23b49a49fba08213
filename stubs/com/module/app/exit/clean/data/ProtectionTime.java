// Stand-in for the exit-clean module's new-user protection: no exit offers in the first day after install.
package com.module.app.exit.clean.data;

import android.content.Context;

import com.module.app.exit.clean.ad.ExitAdConfig;

public class ProtectionTime {
    public static boolean isOutOfProtection(Context context) {
        long protection = ExitAdConfig.getInstance(context).getLong("protection_seconds", 86400L) * 1000L;
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed > protection;
        } catch (Exception e) {
            return false;
        }
    }
}
