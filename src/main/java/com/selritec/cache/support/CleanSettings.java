/*
 * Backs the cache module's key-value store with the app's default preferences, reading and writing
 * long values through DefaultPrefs under the caller's key.
 */
package com.selritec.cache.support;

import android.content.Context;

import com.evlavio.global.utils.DefaultPrefs;
import com.selritec.cache.api.CleanServiceHolder;

/**
 * The junk module's settings, kept in the app's default preferences.
 */
final class CleanSettings implements CleanServiceHolder.KeyValueStore {

    @Override
    public long getLongValue(Context context, String key) {
        // A key never written reads as 0.
        return DefaultPrefs.getLong(context, key, 0);
    }

    @Override
    public void putLongValue(Context context, String key, long value) {
        DefaultPrefs.putLong(context, key, value);
    }
}
