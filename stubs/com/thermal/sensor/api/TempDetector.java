// Stand-in for the thermal library's CPU temperature detector: reads through the library's temperature controller.
package com.thermal.sensor.api;

import android.content.Context;

import com.thermal.sensor.core.TemperatureController;
import com.thermal.sensor.core.TemperatureManager;

public class TempDetector {
    private final TemperatureController controller;
    private float lastTemp = -1;

    public TempDetector(Context context) {
        controller = TemperatureManager.getController(context);
    }

    public void start() {
        lastTemp = controller.readTemperature();
    }

    public float getTemperature() {
        lastTemp = controller.readTemperature();
        return lastTemp;
    }

    public boolean hasTemperatureData() {
        return lastTemp > 0 || getTemperature() > 0;
    }
}
