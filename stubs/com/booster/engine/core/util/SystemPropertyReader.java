// Stand-in for the booster engine's SystemPropertyReader: reads an Android system property (android.os.SystemProperties).
package com.booster.engine.core.util;

public final class SystemPropertyReader {

    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
