// Stand-in for the config helper library's ConfigUtils (util package): same helper as org.galvalor.config.ConfigUtils.
package org.galvalor.util;

import org.interlaken.common.config.BasePropConfig;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static String getConfigValue(BasePropConfig config, String key, String defaultValue) {
        return org.galvalor.config.ConfigUtils.getString(config, key, defaultValue);
    }
}
