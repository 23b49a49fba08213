// Stand-in for the thermal library's monitor factory.
package com.thermal.cpu.core;

import android.content.Context;

public final class CpuTempMonitors {

    public static CpuTempMonitor get(Context context) {
        return new CpuTempMonitor(context);
    }
}
