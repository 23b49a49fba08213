/*
 * Counts the surprise module's lifecycle by mapping each listener callback straight to one
 * StatCounter event. Nothing is stored between calls, so callbacks may arrive in any order or
 * repeat, and each occurrence is counted once.
 */
package com.miterix.clean.ui;

import com.lanvavik.launcher.stats.StatCounter;

import org.enceladus.back.surprise.module.SurpriseModule;

/**
 * Each callback records one fixed stat event, from 10159 to 10164. The IDs do not follow method
 * order: onAdLoad is 10161 and onClose is 10163.
 */
final class SurpriseStatsListener implements SurpriseModule.Listener {
    final BoostMainActivity activity;

    SurpriseStatsListener(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        this.activity.getApplicationContext();
        StatCounter.recordEvent(10159);
    }

    @Override
    public final void onClick() {
        this.activity.getApplicationContext();
        StatCounter.recordEvent(10160);
    }

    @Override
    public final void onClose() {
        this.activity.getApplicationContext();
        StatCounter.recordEvent(10163);
    }

    @Override
    public final void onAdLoad() {
        this.activity.getApplicationContext();
        StatCounter.recordEvent(10161);
    }

    /**
     * A failed ad load has its own event, apart from a successful load, so the two can be counted
     * against each other.
     */
    @Override
    public final void onAdLoadFail() {
        this.activity.getApplicationContext();
        StatCounter.recordEvent(10162);
    }

    @Override
    public final void onAdClick() {
        this.activity.getApplicationContext();
        StatCounter.recordEvent(10164);
    }
}
