package org.galvalor.sdk.prop;

import android.content.Context;

import org.galvalor.sdk.ad.ChargingLockerAdConfig;

/**
 * Takes the locker SDK's own prop files when an updated copy arrives.
 */
public final class SdkPropConfig {
    private static SdkPropConfig instance;
    private final Context context;

    private SdkPropConfig(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized SdkPropConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new SdkPropConfig(ctx);
        }
        return instance;
    }

    /**
     * Returns true when the file is the locker's ad settings, which are then read anew.
     */
    public boolean handlePropFile(String filePath) {
        if (filePath != null && filePath.endsWith("cl__charginglocker_ads.prop")) {
            ChargingLockerAdConfig.initialize(context);
            return true;
        }
        return false;
    }
}
