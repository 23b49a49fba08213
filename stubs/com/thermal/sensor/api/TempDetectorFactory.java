// Stand-in for the thermal library's detector factory.
package com.thermal.sensor.api;

import android.content.Context;

public final class TempDetectorFactory {

    public static TempDetector create(Context context) {
        return new TempDetector(context);
    }
}
