// Stand-in for the common library's ProcessUtils: the current process name, as Application.getProcessName() reports it.
package org.interlaken.common.utils;

import android.app.Application;

public final class ProcessUtils {

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
