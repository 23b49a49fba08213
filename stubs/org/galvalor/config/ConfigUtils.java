// Stand-in for the config helper library's ConfigUtils: a .prop config's string, or the default when it is unset or empty.
package org.galvalor.config;

import android.text.TextUtils;

import org.interlaken.common.config.BasePropConfig;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static String getString(BasePropConfig config, String key, String defaultValue) {
        String value = config.getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String getStringValue(BasePropConfig config, String key, String defaultValue) {
        return getString(config, key, defaultValue);
    }
}
