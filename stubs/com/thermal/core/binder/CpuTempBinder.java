// Stand-in for the thermal library's binder: answers transaction 1 with the current temperature (a float, degrees Celsius).
package com.thermal.core.binder;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.thermal.sensor.core.TemperatureManager;

public final class CpuTempBinder extends Binder {
    private final Context context;

    private CpuTempBinder(Context context) {
        this.context = context;
    }

    public static IBinder getBinder(Context context) {
        return new CpuTempBinder(context);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1 && reply != null) {
            reply.writeFloat(TemperatureManager.getController(context).readTemperature());
            return true;
        }
        return false;
    }
}
