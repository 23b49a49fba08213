package com.miterix.clean.taskmanager;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.titan.binder.mgr.BinderManager;

public final class CloudConfigManager {

    private static CloudConfigStub instance = null;

    /**
     * 获取云端配置服务的 Binder 对象
     *
     * @param context Context
     * @return Binder 对象
     */
    public synchronized static Binder getInstance(Context context) {
        // The first caller's context is kept for the life of the process, and later contexts are
        // ignored.
        if (instance == null) {
            instance = new CloudConfigStub(context);
        }
        return instance;
    }

    /**
     * 获取云端配置服务的客户端代理对象
     *
     * @param context Context
     * @return 用于调用接口方法的服务代理
     */
    public synchronized static ICloudConfig getService(Context context) {

        ICloudConfig ret;
        IBinder binder = BinderManager.getBinder(context, "cloud_config");
        if (binder == null) {
            ret = null;
        } else {
            // Returns the stub itself when the binder is in this process, otherwise a proxy.
            ret = ICloudConfig.ICloudConfigStub.asInterface(binder);
        }
        return ret;
    }

    /**
     * 读取指定 Key 的云端配置
     * @param context Context
     * @param key String
     * @param def String 当服务不可用或调用失败时，则直接取这里给的默认值
     * @return String
     */
    public static String getConfigValue(Context context, String key, String def) {

        // A null service makes the call throw NullPointerException. The catch turns that into def,
        // as it does for RemoteException.
        ICloudConfig s = getService(context);
        try {
            return s.getValue(key);
        } catch (Exception e) {
            // ignore
        }
        return def;
    }

    /**
     * 修改云端配置数值，仅特定的几个值是可以修改的
     * @param context Context
     * @param key String
     * @param value String
     */
    public static void setConfigValue(Context context, String key, String value) {

        // Failures, including no registered binder, are dropped and the caller gets no signal.
        ICloudConfig s = getService(context);
        try {
            s.setValue(key, value);
        } catch (Exception e) {
            // ignore
        }
    }
}
