// Stand-in for the Stark ad SDK's StarkInit: starts the SDK in a process. Ads are not rebuilt, so it only logs.
package org.galvalor.stark.init;

import android.content.Context;
import android.util.Log;

public final class StarkInit {
    private static StarkInit instance;

    private final Context context;

    private StarkInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StarkInit getInstance(Context context) {
        if (instance == null) {
            instance = new StarkInit(context);
        }
        return instance;
    }

    public void init() {
        Log.d("Stark", "init " + context.getPackageName());
    }
}
