// Stand-in for the common library's file.FileDirUtils: the app's data files live in the files dir.
package org.interlaken.common.file;

import android.content.Context;

import java.io.File;

public final class FileDirUtils {

    public static File getDataFile(Context context, String name) {
        return context.getFileStreamPath(name);
    }
}
