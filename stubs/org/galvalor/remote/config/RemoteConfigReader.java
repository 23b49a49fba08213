// Stand-in for the cloud remote-config SDK's RemoteConfigReader: the cloud value of a key, else the
// caller's default. No server: the values are those of the cloud.prop that the SDK keeps (see
// com.cloud.remote.config.RemoteConfig, which reads it).
package org.galvalor.remote.config;

import android.content.Context;
import android.text.TextUtils;

public class RemoteConfigReader {
    static final String NS = "cloud";

    public int getInt(Context context, String key, int defaultValue) {
        return com.cloud.remote.config.RemoteConfig.getInt(context, NS, key, defaultValue);
    }

    public int getCloudInt(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    public long getLong(Context context, String key, long defaultValue) {
        return com.cloud.remote.config.RemoteConfig.getLong(context, NS, key, defaultValue);
    }

    public String getString(Context context, String key, String defaultValue) {
        return com.cloud.remote.config.RemoteConfig.getString(context, NS, key, defaultValue);
    }

    /** A value kept under two keys: the first that is set wins. */
    public String getStringForKeys(Context context, String key1, String key2, String defaultValue) {
        String value = getString(context, key1, null);
        if (TextUtils.isEmpty(value)) {
            value = getString(context, key2, null);
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public String getString(Context context, String key1, String key2, String defaultValue) {
        return getStringForKeys(context, key1, key2, defaultValue);
    }
}
