package org.galvalor.splash.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class IconUtils {

    /** The package's launcher icon, or null when it is not installed. */
    public static Drawable appIcon(Context ctx, String packageName) {
        try {
            return ctx.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
