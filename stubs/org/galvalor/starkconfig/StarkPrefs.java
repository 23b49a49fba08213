// Stand-in for the Stark ad SDK's StarkPrefs: reads the SDK's "starkconfig_prefs" preferences.
package org.galvalor.starkconfig;

import android.content.Context;

public final class StarkPrefs {
    private StarkPrefs() {
    }

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("starkconfig_prefs", Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
