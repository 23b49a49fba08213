package org.galvalor.sdk.ad;

import android.content.Context;

/**
 * Says whether the charging-locker page may request ads: only while requests of the page mode (4)
 * are switched on in ChargingLockerAdConfig.
 */
public final class AdLimiter {

    private static AdLimiter instance;

    private final Context context;

    private AdLimiter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdLimiter getInstance(Context context) {
        if (instance == null) {
            instance = new AdLimiter(context);
        }
        return instance;
    }

    public boolean isLimited() {
        return !ChargingLockerAdConfig.getInstance(context).isRequestTypeEnabled(4);
    }
}
