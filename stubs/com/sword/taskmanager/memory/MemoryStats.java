// Stand-in for the task-manager memory library: reads /proc/meminfo.
package com.sword.taskmanager.memory;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryStats {
    public static long getTotalMemory() {
        return readKb("MemTotal:");
    }

    public static long getFreeMemory() {
        long available = readKb("MemAvailable:");
        return available >= 0 ? available : readKb("MemFree:");
    }

    /** The used share of memory, 0..1. */
    public static float getOccupyRatio(long free, long total) {
        if (total <= 0) {
            return 0f;
        }
        return 1f - (float) free / total;
    }

    private static long readKb(String prefix) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return Long.parseLong(line.substring(prefix.length()).trim().split(" +")[0]);
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
        return -1;
    }
}
