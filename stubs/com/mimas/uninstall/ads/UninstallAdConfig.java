// Stand-in for the uninstall-cleaner ads module's config: its ads are not served here, so a reload of its prop file only logs.
package com.mimas.uninstall.ads;

import android.content.Context;
import android.util.Log;

public final class UninstallAdConfig {

    public static void reload(Context context) {
        Log.d("UninstallAdConfig", "reload");
    }
}
