// Stand-in for the common library's text reader: a whole UTF-8 file as one string.
package com.lanvavik.common.text;

import org.homeplanet.io.FileUtils;

import java.io.File;
import java.io.IOException;

public final class TextFileReader {

    public static String readText(File file) throws IOException {
        return FileUtils.readFile(file);
    }
}
