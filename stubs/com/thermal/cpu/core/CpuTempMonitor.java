// Stand-in for the thermal library's CPU temperature monitor: the same reading as its TempDetector.
package com.thermal.cpu.core;

import android.content.Context;

import com.thermal.sensor.api.TempDetector;

public class CpuTempMonitor extends TempDetector {

    CpuTempMonitor(Context context) {
        super(context);
    }
}
