/*
 * Keeps a single file, splash_ad_data, in the app's files dir: saveAdData overwrites it with the
 * list bytes, and loadAdData reads it back whole.
 */
package org.galvalor.splash.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The last splash list the server sent, kept as its FlatBuffers bytes in the files dir.
 */
public final class AdDataLoader {
    private static final String FILE = "splash_ad_data";

    /** Null while no list has been stored or it cannot be read. */
    public static byte[] loadAdData(Context ctx) {
        File file = ctx.getFileStreamPath(FILE);
        // A missing path or a directory gives null.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sized from the file length; the loop below fills it.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so reading repeats until the buffer is
            // full.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // The stream ended early, for example because the file shrank after its length was
                // taken.
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every return, including the early null.
            close(in);
        }
    }

    public static void saveAdData(Context ctx, byte[] data) throws IOException {
        // Opening the stream truncates any earlier list, so a failed write can leave a partial
        // file.
        FileOutputStream out = new FileOutputStream(ctx.getFileStreamPath(FILE));
        try {
            out.write(data);
        } finally {
            // The IOException from write still reaches the caller, and SplashLoadDataService
            // catches it.
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // Errors on close are ignored.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
