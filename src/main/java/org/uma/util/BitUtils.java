package org.uma.util;

public final class BitUtils {

    /**
     * True when every bit of flag is set in value.
     */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
