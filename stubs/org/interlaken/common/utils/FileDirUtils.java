// Stand-in for the outside common-utils library's FileDirUtils: directory names and creation.
package org.interlaken.common.utils;

import android.content.Context;

import java.io.File;

public final class FileDirUtils {

    public static String getDirName(Context context, String name) {
        return context.getPackageName() + "." + name;
    }

    public static boolean makeDir(String path) {
        return ensureDir(new File(path));
    }

    public static boolean ensureDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
