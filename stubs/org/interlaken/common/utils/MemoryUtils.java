// Stand-in for the common library's MemoryUtils: total/free RAM from /proc/meminfo and external storage size (StatFs).
package org.interlaken.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

public final class MemoryUtils {

    /** {total, free} RAM in bytes; 0 where /proc/meminfo cannot be read. */
    public static long[] getMemoryInfo() {
        long[] info = new long[2];
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    info[0] = kb(line) * 1024L;
                } else if (line.startsWith("MemFree:")) {
                    info[1] = kb(line) * 1024L;
                }
            }
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(reader);
        }
        return info;
    }

    private static long kb(String line) {
        return Long.parseLong(line.replaceAll("[^0-9]", ""));
    }

    public static long getExternalMemory() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
