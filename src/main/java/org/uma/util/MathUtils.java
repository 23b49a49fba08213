/*
 * Small int helpers; clamp turns 7 with max 5 into 5, and -2 into 0.
 */
package org.uma.util;

public final class MathUtils {

    /**
     * Holds value to 0..max.
     */
    public static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
