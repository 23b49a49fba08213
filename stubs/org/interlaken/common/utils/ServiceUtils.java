// Stand-in for the common library's ServiceUtils: getSystemService that answers null instead of throwing.
package org.interlaken.common.utils;

import android.content.Context;

public final class ServiceUtils {

    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
