// Stand-in for the common library's (obfuscated) system-service helper: the getSystemService of utils.ServiceUtils.
package org.interlaken.common.d;

import android.content.Context;

public final class g_2 {

    public static Object a(Context context, String name) {
        return org.interlaken.common.utils.ServiceUtils.getSystemService(context, name);
    }
}
