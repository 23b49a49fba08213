// Stand-in for the launcher library's CPU usage recorder: the packages its sampler found using much
// CPU, kept in the "cpu_usage" preferences of the application (LauncherContext.appContext).
package com.lanvavik.launcher.cpu;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvavik.launcher.context.LauncherContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CpuUsageRecorder {

    private static SharedPreferences prefs() {
        return LauncherContext.appContext.getSharedPreferences("cpu_usage", Context.MODE_PRIVATE);
    }

    public static List<String> getHighCpuPackages() {
        return new ArrayList<>(prefs().getStringSet("high_cpu_packages", new HashSet<String>()));
    }

    public static void clearRecords() {
        prefs().edit().remove("high_cpu_packages").commit();
    }
}
