package com.valtaza.ads.utils;

import android.content.Context;

import org.galvalor.sdk.ad.ChargingLockerAdConfig;
import org.galvalor.stark.init.StarkInit;

/**
 * Prepares the charging-locker ads when the user turns the smart locker on.
 */
public final class AdUtils {

    public static void init(Context context) {
        ChargingLockerAdConfig.initialize(context);
        StarkInit.getInstance(context).init();
    }
}
