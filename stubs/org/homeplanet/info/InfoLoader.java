// Stand-in for the homeplanet device-info loader: caches the device's ANDROID_ID once loaded.
package org.homeplanet.info;

import android.content.Context;

import org.interlaken.common.utils.DeviceUtils;

public final class InfoLoader {

    public static String cachedValue;
    private final Context context;

    public InfoLoader(Context context) {
        this.context = context;
    }

    public void load() {
        cachedValue = DeviceUtils.getDeviceId(context);
    }
}
