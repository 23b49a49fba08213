// Stand-in for the common library's SystemServiceUtil: the getSystemService of ServiceUtils under this name.
package org.interlaken.common.utils;

import android.content.Context;

public final class SystemServiceUtil {

    public static Object getSystemService(Context context, String name) {
        return ServiceUtils.getSystemService(context, name);
    }
}
