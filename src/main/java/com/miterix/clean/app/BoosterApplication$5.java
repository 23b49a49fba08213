package com.miterix.clean.app;

import android.content.Context;

import org.neptune.config.NeptuneConfig;
import org.galvalor.data.prefs.PrefsBridge;

/**
 * Backs PrefsBridge reads with NeptuneConfig. Each getter passes the caller's context, key and
 * default through unchanged, and nothing is written here.
 */
final class StorageProvider implements PrefsBridge.ValueProvider {
    final BoosterApplication this$0;

    StorageProvider(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final String getString(Context context, String key, String defaultValue) {
        return NeptuneConfig.getString(context, key, defaultValue);
    }

    @Override
    public final long getLong(Context context, String key, long defaultValue) {
        return NeptuneConfig.getLong(context, key, defaultValue);
    }

    @Override
    public final int getInt(Context context, String key, int defaultValue) {
        return NeptuneConfig.getInt(context, key, defaultValue);
    }

    @Override
    public final double getDouble(Context context, String key, double defaultValue) {
        return NeptuneConfig.getDouble(context, key, defaultValue);
    }
}
