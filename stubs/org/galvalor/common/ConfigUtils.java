// Stand-in for the config helper library's ConfigUtils (common package): same helper as org.galvalor.config.ConfigUtils.
package org.galvalor.common;

import org.interlaken.common.config.BasePropConfig;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static String getString(BasePropConfig config, String key, String defaultValue) {
        return org.galvalor.config.ConfigUtils.getString(config, key, defaultValue);
    }
}
