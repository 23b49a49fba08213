package com.lanvavik.tools.booster.cache;

import android.content.Context;

import java.io.File;

/**
 * Checks a downloaded config file before VersionedFileStore promotes it: it must be a readable
 * JSON file that carries a version.
 */
final class FileVerifier {

    static boolean verify(Context context, File file, String encryptName) {
        if (file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        String content = VersionedFileStore.readFile(file);
        return content != null && VersionedFileStore.parseVersion(content) >= 0;
    }
}
