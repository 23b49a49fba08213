// Stand-in for the app-exit ad module's config: its ads are not served here, so a reload of its prop file only logs.
package org.enceladus.appexit.monitor;

import android.content.Context;
import android.util.Log;

public final class AppExitConfig {

    public static void reload(Context context) {
        Log.d("AppExitConfig", "reload");
    }
}
