// Stand-in for the common library's os.ServiceUtils: the getSystemService of utils.ServiceUtils under this name.
package org.interlaken.common.os;

import android.content.Context;

public final class ServiceUtils {

    public static Object getSystemService(Context context, String name) {
        return org.interlaken.common.utils.ServiceUtils.getSystemService(context, name);
    }
}
