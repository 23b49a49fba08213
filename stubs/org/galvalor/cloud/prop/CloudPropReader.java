// Stand-in for the cloud remote-config SDK's CloudPropReader: the same cloud values as RemoteConfigReader, under its getCloud* names.
package org.galvalor.cloud.prop;

import android.content.Context;

import org.galvalor.remote.config.RemoteConfigReader;

public class CloudPropReader {
    private final RemoteConfigReader reader = new RemoteConfigReader();

    public int getCloudInt(Context context, String key, int defaultValue) {
        return reader.getInt(context, key, defaultValue);
    }

    public String getCloudString(Context context, String key, String defaultValue) {
        return reader.getString(context, key, defaultValue);
    }

    public String getCloudStringForKeys(Context context, String key1, String key2, String defaultValue) {
        return reader.getStringForKeys(context, key1, key2, defaultValue);
    }
}
