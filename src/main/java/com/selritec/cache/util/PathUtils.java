/*
 * Path helpers that work on strings and touch the file system only to check existence or directory
 * status, or to resolve the canonical form.
 */
package com.selritec.cache.util;

import android.text.TextUtils;

import java.io.File;

public final class PathUtils {
    private PathUtils() {}

    // 获取规范路径
    public static String getCanonicalPathOrNull(String p) {
        String rs = null;
        if (!TextUtils.isEmpty(p)) {
            File f = new File(p);
            if (f.exists()) {
                try {
                    rs = f.getCanonicalPath();
                } catch (Exception ignored) {
                }
            }
        }
        return rs;
    }

    // 是否相同路径
    public static boolean isSamePath(String a, String b) {
        boolean same = true;
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            same = false;
        } else if (!a.equals(b)) {
            // 规范
            a = getCanonicalPathOrNull(a);
            b = getCanonicalPathOrNull(b);
            if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
                same = false;
            } else if (!a.equals(b)) {
                same = false;
            }
        }
        return same;
    }

    /**
     * Adds a slash only to an existing directory not already ending in one. Files, missing paths
     * and "/" come back unchanged, and an empty path gives null.
     */
    public static String ensureTrailingSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else if (!"/".equals(path) && new File(path).isDirectory() && !path.endsWith("/")) {
            return path + "/";
        }
        return path;
    }

    /**
     * Returns the text after the last slash, e.g. /a/b.txt gives b.txt. A path with no slash or
     * ending in one, such as /a/b/, is returned unchanged.
     */
    public static String getFileName(String path) {
        String rs = path;
        if (!TextUtils.isEmpty(rs)) {
            int pos = rs.lastIndexOf("/");
            if (pos >= 0 && (pos + 1 < rs.length())) {
                rs = rs.substring(pos + 1);
            }
        }
        return rs;
    }
}
