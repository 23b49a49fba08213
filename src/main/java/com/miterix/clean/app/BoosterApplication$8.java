package com.miterix.clean.app;

import com.lanvavik.launcher.stats.StatCounter;

import org.galvalor.splash.sdk.stats.SplashStatsListener;

/**
 * Passes splash SDK report codes to StatCounter unchanged.
 */
final class SplashReportListener implements SplashStatsListener {
    final BoosterApplication this$0;

    SplashReportListener(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void reportCode(int code) {
        StatCounter.recordEvent(code);
    }
}
