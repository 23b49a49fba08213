// Stand-in for the thermal library's entry point: hands out the one temperature controller of the process.
package com.thermal.sensor.core;

import android.content.Context;

public final class TemperatureManager {
    private static TemperatureController controller;

    public static synchronized TemperatureController getController(Context context) {
        if (controller == null) {
            controller = new TemperatureController(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return controller;
    }
}
