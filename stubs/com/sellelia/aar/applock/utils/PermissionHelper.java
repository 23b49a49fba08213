// Stand-in for the app-lock module's permission helper: opens the usage-access settings the lock needs.
package com.sellelia.aar.applock.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public final class PermissionHelper {

    public interface PermissionCallback {
    }

    public static void requestPermission(Activity activity, PermissionCallback callback) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
            // no settings screen for it
        }
    }
}
