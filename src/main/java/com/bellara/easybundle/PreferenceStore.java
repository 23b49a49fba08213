/*
 * Reads and writes long values in a private preferences file; a key never written reads as 0.
 */
package com.bellara.easybundle;

import android.content.Context;

/**
 * EasyBundle's own preferences (file "easybundle_pref").
 */
final class PreferenceStore {

    static long getLong(Context context, String key) {
        return context.getSharedPreferences("easybundle_pref", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    static void putLong(Context context, String key, long value) {
        // commit saves synchronously, so the caller waits until the value is on disk.
        context.getSharedPreferences("easybundle_pref", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
