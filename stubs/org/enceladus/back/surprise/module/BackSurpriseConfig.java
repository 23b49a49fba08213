// Stand-in for the back-surprise ad module's config: its ads are not served here, so resets only log.
package org.enceladus.back.surprise.module;

import android.content.Context;
import android.util.Log;

public final class BackSurpriseConfig {

    public static void resetFlags(Context context) {
        Log.d("BackSurpriseConfig", "resetFlags");
    }

    public static void resetWhitelist(Context context) {
        Log.d("BackSurpriseConfig", "resetWhitelist");
    }
}
