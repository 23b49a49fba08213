package com.miterix.clean.taskmanager;

import org.galvalor.sdk.batterylocker.settings.LockerSettings;

import java.lang.reflect.Field;

/**
 * Each test has a new Application; the process-wide holders of the cloud config (the binder, the
 * parsed optimizer.dat, the locker settings behind it) start from scratch with it, as in a new process.
 */
public final class ConfigTestSupport {

    public static void newProcess() throws Exception {
        set(CloudConfigManager.class, "instance", null);
        set(OptimizerHelper.class, "cachedConfig", null);
        set(OptimizerHelper.class, "cachedVersion", -1);
        set(LockerSettings.class, "instance", null);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
