package org.uma;

import android.content.Context;

/**
 * Entry point of the library: binds it to the process.
 */
public final class Uma {

    /**
     * Hands the application context to ContextHolder; any context is unwrapped to it first.
     */
    public static void init(Context context) {
        ContextHolder.setContext(context.getApplicationContext());
    }
}
