// Stand-in for the outside common-utils library's FileDirUtils: directory names and creation, and opening a config file.
package org.interlaken.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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

    /** The updated copy of name in the files dir when there is one, else the shipped asset. */
    public static InputStream openStream(Context context, String name) throws IOException {
        File file = context.getFileStreamPath(name);
        return file.isFile() ? new FileInputStream(file) : context.getAssets().open(name);
    }
}
