package com.miterix.clean.app;

import android.os.IBinder;

import com.cloud.property.binder.CloudPropertyBinder;
import com.sellelia.aar.applock.AppLockBinder;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.thermal.core.binder.CpuTempBinder;
import com.titan.binder.mgr.BinderManager;

/**
 * Answers BinderManager lookups with the app's local binders. Keys must match exactly, and any
 * other key returns null.
 */
final class BoosterApplication$1 implements BinderManager.BinderProvider {
    final BoosterApplication this$0;

    BoosterApplication$1(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final IBinder getService(String key) {
        if ("cpu_temp".equals(key)) {
            return CpuTempBinder.getBinder(this.this$0.getApplicationContext());
        } else if ("cloud_config".equals(key)) {
            return CloudConfigManager.getInstance(this.this$0.getApplicationContext());
        } else if ("cloud_property".equals(key)) {
            return CloudPropertyBinder.getBinder(this.this$0.getApplicationContext());
        } else if ("key_applock".equals(key)) {
            return AppLockBinder.getBinder(this.this$0.getApplicationContext());
        }

        return null;
    }
}
