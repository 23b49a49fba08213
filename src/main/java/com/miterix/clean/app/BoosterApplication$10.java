package com.miterix.clean.app;

import com.lanvavik.launcher.stats.StatCounter;

import org.staturn.usersdk.UserSdkReportListener;

/**
 * Forwards UserSdk report codes unchanged to StatCounter as event codes.
 */
final class BoosterApplication$10 implements UserSdkReportListener {
    final BoosterApplication this$0;

    BoosterApplication$10(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void reportCode(int code) {
        StatCounter.recordEvent(code);
    }
}
