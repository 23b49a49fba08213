package com.miterix.clean.app;

import com.lanvavik.launcher.stats.StatCounter;

import org.mimas.todayrc.stats.TodayReportListener;

/**
 * Forwards TodayRc report codes to StatCounter unchanged.
 */
final class BoosterApplication$13 implements TodayReportListener {
    final BoosterApplication this$0;

    BoosterApplication$13(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void reportCode(int code) {
        StatCounter.recordEvent(code);
    }
}
