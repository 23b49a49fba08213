package org.galvalor.sdk.batterylocker.settings;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The guide-notification flag is kept per app version: its key is the version code.
 */
final class GuideKey {
    static int get(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
