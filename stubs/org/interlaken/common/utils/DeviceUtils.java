// Stand-in for the common library's DeviceUtils: device ids from Settings.Secure.ANDROID_ID and a stored random id.
package org.interlaken.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceUtils {

    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPrimaryId(Context context) {
        return getDeviceId(context);
    }

    /** A random id made once and kept in prefs "interlaken_ids". */
    public static synchronized String getSecondaryId(Context context, Object unused) {
        SharedPreferences prefs = context.getSharedPreferences("interlaken_ids", Context.MODE_PRIVATE);
        String id = prefs.getString("secondary_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("secondary_id", id).commit();
        }
        return id;
    }
}
