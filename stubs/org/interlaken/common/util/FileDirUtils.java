// Stand-in for the common library's util.FileDirUtils: file names kept apart per app.
package org.interlaken.common.util;

import android.content.Context;

public final class FileDirUtils {

    public static String getFileName(Context context, String name) {
        return org.interlaken.common.utils.FileDirUtils.getDirName(context, name);
    }
}
