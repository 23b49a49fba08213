/*
 * Holds key/value settings loaded once from booster_profile.prop into a lazily created singleton,
 * and builds host URLs by picking numbered keys from the current time. The first getInstance call
 * or any reload call reads the file with the application context. Lookups then go straight to the
 * loaded Properties.
 */
package com.evlavio.global.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

import org.interlaken.common.utils.FileDirUtils;
import org.interlaken.common.utils.StreamUtils;

public class BoosterProfile {
    private static final String PROFILE_FILE_NAME = "booster_profile.prop";
    private static volatile BoosterProfile instance;
    private final Properties properties;

    /**
     * Any failure to open or parse the file is swallowed, which leaves the properties empty, so
     * every lookup returns null or the given default.
     */
    private BoosterProfile(Context context) {
        this.properties = new Properties();

        InputStream in = null;
        try {
            in = FileDirUtils.openStream(context, PROFILE_FILE_NAME);
            properties.load(in);
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public final String getProperty(String key) {
        return properties.getProperty(key);
    }

    public final String buildHostUrl() {
        long currentTime = System.currentTimeMillis();
        // currentTime % 4 + 1 selects rt.host1 through rt.host4; for example, 1234567 ms gives 3 +
        // 1, so rt.host4. An absent key is concatenated as the text "null".
        return "http://" + getProperty("rt.host" + (currentTime % 4L + 1L)) + getProperty("rt.path");
    }

    /**
     * Double-checked locking on the volatile field lets only the first caller build the instance.
     */
    public static BoosterProfile getInstance(Context context) {
        if (instance == null) {
            synchronized (BoosterProfile.class) {
                if (instance == null) {
                    instance = new BoosterProfile(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static boolean isProfileFile(String fileName) {
        return fileName.equals(PROFILE_FILE_NAME);
    }

    /**
     * A fresh instance replaces the old one, and callers still holding the old reference keep its
     * values.
     */
    public static void reload(Context context) {
        synchronized (BoosterProfile.class) {
            instance = new BoosterProfile(context.getApplicationContext());
        }
    }

    public final String getRandomProperty(String baseKey) {
        long currentTime = System.currentTimeMillis();
        // The suffix is 1 or 2 from the parity of the current millis; for example, an even time
        // reads baseKey + "1".
        return getProperty(baseKey + (int) (currentTime % 2L + 1L));
    }

    public final String getPropertyOrDefault(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
