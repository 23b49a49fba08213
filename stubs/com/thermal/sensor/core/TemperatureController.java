// Stand-in for the thermal library's temperature controller: reads the device temperature (the sticky battery broadcast, else the thermal-zone files) and keeps a cooled-down value for a while.
package com.thermal.sensor.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class TemperatureController {
    /**
     * How long a value set after a cool-down stands in for higher readings.
     */
    private static final long COOLED_MILLIS = 10 * 60 * 1000L;

    private final Context context;
    private float cooledTemp = -1;
    private long cooledAt = 0;

    TemperatureController(Context context) {
        this.context = context;
    }

    /**
     * Degrees Celsius; 0 or less when the device gives no reading.
     */
    public synchronized float readTemperature() {
        float temp = readSensor();
        if (cooledTemp > 0 && SystemClock.elapsedRealtime() - cooledAt < COOLED_MILLIS
                && (temp <= 0 || temp > cooledTemp)) {
            return cooledTemp;
        }
        return temp;
    }

    public synchronized void setTemperature(float temp) {
        cooledTemp = temp;
        cooledAt = SystemClock.elapsedRealtime();
    }

    private float readSensor() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int tenths = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        if (tenths > 0) {
            return tenths / 10f;
        }
        File[] zones = new File("/sys/class/thermal").listFiles();
        float max = -1;
        if (zones != null) {
            for (File zone : zones) {
                if (zone.getName().startsWith("thermal_zone")) {
                    float t = readZone(new File(zone, "temp"));
                    // The files hold millidegrees on most kernels, degrees on a few.
                    if (t > 1000) {
                        t /= 1000f;
                    }
                    if (t > 0 && t < 150 && t > max) {
                        max = t;
                    }
                }
            }
        }
        return max;
    }

    private static float readZone(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            return Float.parseFloat(reader.readLine().trim());
        } catch (Exception e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
