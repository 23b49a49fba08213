package com.miterix.clean.app;

import android.os.Bundle;

import com.talmetec.StarkEventLogger;

import org.galvalor.stark.interstitial.stats.InterstitialStats;

/**
 * Same forwarding as StarkEventListener, for interstitial ad events and under the same cloud
 * switch.
 */
final class InterstitialEventListener implements InterstitialStats.InterstitialEventCallback {
    final BoosterApplication this$0;

    InterstitialEventListener(BoosterApplication boosterApplication) {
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
