// Stand-in for the ad SDK's PrefsBridge: the value provider through which the SDK reads the host app's cloud values.
package org.galvalor.data.prefs;

import android.content.Context;

public final class PrefsBridge {

    public static ValueProvider provider;

    public interface ValueProvider {
        String getString(Context context, String key, String defaultValue);

        long getLong(Context context, String key, long defaultValue);

        int getInt(Context context, String key, int defaultValue);

        double getDouble(Context context, String key, double defaultValue);
    }
}
