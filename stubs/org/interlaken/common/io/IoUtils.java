// Stand-in for the common library's io.IoUtils: quiet close.
package org.interlaken.common.io;

import java.io.Closeable;

public final class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        org.interlaken.common.utils.StreamUtils.closeQuietly(closeable);
    }
}
