/*
 * Serves config binder calls: the full map comes from OptimizerHelper, while reads and writes
 * handle only the charging-locker key and forward it to LockerSettings.
 */
package com.miterix.clean.taskmanager;

import android.content.Context;
import android.os.RemoteException;

import java.util.Map;

import org.galvalor.sdk.batterylocker.settings.LockerSettings;

public final class CloudConfigStub extends ICloudConfig.ICloudConfigStub {

    private Context context = null;

    public CloudConfigStub(Context context) {
        this.context = context;
    }

    @Override
    public final Map getConfigMap() throws RemoteException {
        return OptimizerHelper.getConfig(context);
    }

    @Override
    public final String getValue(String key) throws RemoteException {

        String ret;
        // Every other key, including null, reads as "false"; the locker state is returned in
        // string form.
        if ("charging_locker_enable".equals(key)) {

            // 充电屏的配置逻辑是在 SDK 中实现的，这边仅代理读写操作
            boolean enabled = LockerSettings.getInstance(context).isEnabled();
            ret = enabled ? "true" : "false";
        } else {
            ret = "false";
        }
        return ret;
    }

    @Override
    public final void setValue(String key, String value) throws RemoteException {
        if ("charging_locker_enable".equals(key)) {
            // Any value other than exactly "true" (case-sensitive), including null, disables the
            // locker.
            boolean enabled = "true".equals(value);
            LockerSettings.getInstance(context);
            LockerSettings.setEnabled(context, enabled);
        }
    }
}
