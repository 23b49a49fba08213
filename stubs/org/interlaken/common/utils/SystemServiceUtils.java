// Stand-in for the common library's SystemServiceUtils: the getSystemService of ServiceUtils under this name.
package org.interlaken.common.utils;

import android.content.Context;

public final class SystemServiceUtils {

    public static Object getSystemService(Context context, String name) {
        return ServiceUtils.getSystemService(context, name);
    }
}
