package com.evlavio.global.utils;

import android.content.Context;

import org.homeplanet.prefs.SharedPrefHelper;

public final class IntPrefWriter {
    /**
     * Stores an int under key in the named preferences file; a null Integer throws
     * NullPointerException when unboxed.
     */
    public static void saveIntPref(Context context, String key, String prefFile, Integer value) {
        SharedPrefHelper.put(context, prefFile, key, value.intValue());
    }
}
