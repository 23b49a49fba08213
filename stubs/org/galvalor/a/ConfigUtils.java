// Stand-in for the locker SDK's config helper: a local value of the app-lock ad config, else the default.
package org.galvalor.a;

import android.text.TextUtils;

import com.sellelia.aar.applock.a.AdConfig;

public final class ConfigUtils {

    public static String getString(AdConfig config, String key, String def) {
        String value = config.getString(key);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
