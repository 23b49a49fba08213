// Stand-in for the common library's util.IoUtils: quiet close.
package org.interlaken.common.util;

import java.io.Closeable;

public final class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        org.interlaken.common.utils.StreamUtils.closeQuietly(closeable);
    }
}
