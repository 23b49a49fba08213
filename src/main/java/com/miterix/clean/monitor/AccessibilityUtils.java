package com.miterix.clean.monitor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public final class AccessibilityUtils {

    /** True when one of this app's accessibility services is switched on in the system settings. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        for (String service : enabled.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    /** Stopping apps through accessibility needs view-id lookups, which came with API 18. */
    public static boolean isAccessibilitySupported() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static Intent createUninstallIntent(String packageName) {
        return new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
    }
}
