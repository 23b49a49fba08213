// Stand-in for the cloud-property SDK's binder: one local Binder per process, answered for key "cloud_property".
package com.cloud.property.binder;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

public final class CloudPropertyBinder {

    private static Binder binder;

    public static synchronized IBinder getBinder(Context context) {
        if (binder == null) {
            binder = new Binder();
            binder.attachInterface(null, "com.cloud.property.binder.ICloudProperty");
        }
        return binder;
    }
}
