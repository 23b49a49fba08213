/*
 * Finds a string resource id by name in the app's own package; getIdentifier returns 0 when none
 * matches.
 */
package com.evlavio.global.utils;

import android.content.Context;

public final class ResourceUtils {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
