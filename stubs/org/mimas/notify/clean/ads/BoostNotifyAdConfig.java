// Stand-in for the notification boost ads module's config: its ads are not served here, so a reload of its prop file only logs.
package org.mimas.notify.clean.ads;

import android.content.Context;
import android.util.Log;

public final class BoostNotifyAdConfig {

    public static void reload(Context context) {
        Log.d("BoostNotifyAdConfig", "reload");
    }
}
