package com.miterix.clean.app;

import com.lanvavik.launcher.stats.StatCounter;

import org.galvalor.sdk.stats.SdkReportListener;

/**
 * Passes battery locker SDK report codes to StatCounter unchanged.
 */
final class BatteryLockerReportListener implements SdkReportListener {
    final BoosterApplication this$0;

    BatteryLockerReportListener(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void reportCode(int code) {
        StatCounter.recordEvent(code);
    }
}
