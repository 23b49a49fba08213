// Stand-in for the call-show module's config: a reload of its prop file only logs.
package org.enceladus.callshow.config;

import android.content.Context;
import android.util.Log;

public final class CallShowConfig {

    public static void reload(Context context) {
        Log.d("CallShowConfig", "reload");
    }
}
