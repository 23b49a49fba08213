// Stand-in for the notification ads module's config: its ads are not served here, so a reload of its prop file only logs.
package org.mimas.notify;

import android.content.Context;
import android.util.Log;

public final class NotifyAdConfig {

    public static void reload(Context context) {
        Log.d("NotifyAdConfig", "reload");
    }
}
