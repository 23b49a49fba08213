package com.miterix.clean.app;

import android.os.Bundle;

import com.talmetec.StarkEventLogger;

import org.galvalor.stark.stats.StarkStats;

/**
 * Forwards Stark ad events to StarkEventLogger. It is registered only while the cloud switch
 * "xal.alex.starksdk.enable" reads 1.
 */
final class StarkEventListener implements StarkStats.StarkEventCallback {
    final BoosterApplication this$0;

    StarkEventListener(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void onEvent(int code, Bundle bundle) {
        StarkEventLogger.logEvent(code, bundle);
    }

    @Override
    public final void onEventBundle(Bundle bundle) {
        StarkEventLogger.logSessionEvent(bundle);
    }
}
