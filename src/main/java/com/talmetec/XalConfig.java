package com.talmetec;

import android.content.Context;

import org.interlaken.common.config.PropertyConfig;

public class XalConfig extends PropertyConfig {

    private static volatile XalConfig instance;

    private XalConfig(final Context context) {
        super(context, "xal_config.prop");
    }

    public static XalConfig getInstance(final Context context) {

        if (instance == null) {
            synchronized (XalConfig.class) {
                if (instance == null) {
                    instance = new XalConfig(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public static void reload(final Context context) {
        synchronized (XalConfig.class) {
            instance = new XalConfig(context.getApplicationContext());
        }
    }
}
