// Stand-in for the common library's StreamUtils: quiet close.
package org.interlaken.common.utils;

import java.io.Closeable;

public final class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
