/*
 * Static helpers that copy an asset to a file path and read an asset or a file as text. Each
 * reports failure as false or null instead of throwing. The copy hands the byte loop and the
 * closing of both streams to StreamUtils.copyStream.
 */
package com.selritec.cache.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtils {
    private FileUtils() {}

    /**
     * Deletes any existing file at dstPath and creates missing parent folders before writing. If
     * the destination can't be opened, the asset stream is closed here, since copyStream never
     * receives it.
     */
    public static boolean copyAsset(Context context, String name, String dstPath) {
        boolean rs;

        // input
        InputStream is;
        try {
            is = context.getAssets().open(name);
        } catch (Exception e) {
            return false;
        }

        // output
        File dst = new File(dstPath);
        if (dst.exists()) {
            dst.delete();
        }
        File dir = dst.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream os;
        try {
            os = new FileOutputStream(dst);
        } catch (Exception e) {
            try {
                is.close();
            } catch (Exception ignored) {
            }
            return false;
        }

        // copy
        rs = StreamUtils.copyStream(is, os);
        return rs;
    }

    /**
     * Each line gets a trailing '\n', so a file with \r\n endings comes back with \n endings and
     * non-empty text always ends in a newline. An error partway through returns null, not the
     * partial text.
     */
    public static String readAssetText(Context context, String name) {
        String rs = null;
        InputStream is = null;
        BufferedReader reader;
        try {
            is = context.getAssets().open(name);
            if (is == null) {
                return null;
            }
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(is));
        } catch (Exception e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
        rs = sb.toString();
        return rs;
    }

    /**
     * Same line handling as readAssetText, but for a file path. A missing or unreadable file gives
     * null.
     */
    public static String readFileText(String fn) {
        String rs = null;
        InputStream is;
        BufferedReader reader;

        try {
            File file = new File(fn);
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
        } catch (Exception e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Closing the reader also closes the underlying FileInputStream.
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
        rs = sb.toString();
        return rs;
    }
}
