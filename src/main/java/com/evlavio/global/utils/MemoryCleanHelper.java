/*
 * Keeps the context it is given; it has no other members.
 */
package com.evlavio.global.utils;

import android.content.Context;

public final class MemoryCleanHelper {

    private final Context context;

    public MemoryCleanHelper(Context context) {
        this.context = context;
    }
}
