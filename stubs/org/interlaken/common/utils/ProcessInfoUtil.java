// Stand-in for the common library's ProcessInfoUtil: the current process name of ProcessUtils under this name.
package org.interlaken.common.utils;

public final class ProcessInfoUtil {

    public static String getCurrentProcessName() {
        return ProcessUtils.getCurrentProcessName();
    }
}
