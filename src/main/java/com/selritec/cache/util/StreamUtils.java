/*
 * Copies one stream into another through an 8 KB buffer, closing both once the copy ends.
 */
package com.selritec.cache.util;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    /**
     * Gives false for a null input without touching os, and false on any read or write error. Both
     * streams are closed after the attempt whether it succeeds or fails.
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        boolean rs = false;
        if (is != null) {
            byte[] dat = new byte[8192];
            int read;
            try {
                while ((read = is.read(dat)) > 0) {
                    os.write(dat, 0, read);
                }
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    is.close();
                    os.close();
                } catch (Exception ignored) {
                }
            }
            rs = true;
        }
        return rs;
    }
}
