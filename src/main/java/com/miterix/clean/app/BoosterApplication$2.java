package com.miterix.clean.app;

import com.lanvavik.launcher.stats.StatCounter;
import com.mimas.uninstall.stats.UninstallReportListener;

/**
 * Passes uninstall monitor report codes to StatCounter unchanged.
 */
final class BoosterApplication$2 implements UninstallReportListener {
    final BoosterApplication this$0;

    BoosterApplication$2(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void reportCode(int code) {
        StatCounter.recordEvent(code);
    }
}
