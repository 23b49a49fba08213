package org.galvalor.cpucooler;

import android.content.Context;

import com.thermal.sensor.core.TemperatureController;
import com.thermal.sensor.core.TemperatureManager;

/**
 * The CPU temperature as the cooler last left it, in degrees Celsius; 0 or less when unknown.
 */
public final class CpuTemperature {
    private static CpuTemperature instance;
    private final TemperatureController controller;

    private CpuTemperature(Context context) {
        controller = TemperatureManager.getController(context);
    }

    public static synchronized CpuTemperature getInstance(Context context) {
        if (instance == null) {
            instance = new CpuTemperature(context);
        }
        return instance;
    }

    public float getTemperature() {
        return controller.readTemperature();
    }
}
