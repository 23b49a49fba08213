package com.miterix.clean.app;

import com.lanvavik.launcher.stats.StatCounter;
import com.tools.athene.stats.AtheneReportListener;

/**
 * Forwards Athene report codes to StatCounter unchanged.
 */
final class BoosterApplication$11 implements AtheneReportListener {
    final BoosterApplication this$0;

    BoosterApplication$11(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void reportCode(int code) {
        StatCounter.recordEvent(code);
    }
}
