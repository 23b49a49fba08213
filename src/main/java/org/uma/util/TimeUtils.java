package org.uma.util;

public final class TimeUtils {

    /**
     * True while now lies in the window of the given length that opens at start.
     */
    public static boolean isValid(long start, long duration) {
        long now = System.currentTimeMillis();
        return now >= start && now - start < duration;
    }
}
