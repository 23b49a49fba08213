// Stand-in for the request library's FileUtils: a whole text file as UTF-8, null when it cannot be read.
package com.lanvavik.libzurich.utils;

import java.io.File;

public final class FileUtils {

    public static String readString(File file) {
        try {
            return org.homeplanet.io.FileUtils.readFile(file);
        } catch (Exception e) {
            return null;
        }
    }
}
