/*
 * Formats byte counts as KB, MB or GB text and reads total and available space for a path through
 * StatFs.
 */
package com.selritec.cache.util;

import android.os.StatFs;

public final class StorageUtils {
    private StorageUtils() {}

    public static String formatDecimal(float v) {
        // Rounds to two decimals via Math.round(v*100)/100, e.g. 1.234 gives "1.23", and whole
        // values print with a trailing ".0".
        return String.valueOf((double) Math.round(v * 100) / 100);
    }

    /**
     * Thresholds are powers of 1024, e.g. 1,536 bytes gives "1.5KB". Negative counts also fall in
     * the KB branch.
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024L * 1024L) {
            float kb = bytes / 1024.0f;
            return formatDecimal(kb) + "KB";
        } else if (bytes < 1024L * 1024L * 1024L) {
            float mb = bytes / (1024.0f * 1024.0f);
            return formatDecimal(mb) + "MB";
        } else {
            float gb = bytes / (1024.0f * 1024.0f * 1024.0f);
            return formatDecimal(gb) + "GB";
        }
    }

    public static StorageInfo getStorageInfo(String path) {
        StatFs ss = new StatFs(path);
        // The block getters return int; holding the size in a long widens each product to long
        // before multiplying, so large volumes don't overflow.
        long size = ss.getBlockSize();
        long total = ss.getBlockCount() * size;
        long avail = ss.getAvailableBlocks() * size;

        StorageInfo info = new StorageInfo();
        info.availableBytes = avail;
        info.totalBytes = total;
        info.path = path;
        return info;
    }

    public static final class StorageInfo {
        // 可用空间
        public long availableBytes;
        // 总空间
        public long totalBytes;
        // 挂载点位置
        public String path = null;
    }

}
