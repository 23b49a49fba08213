package org.galvalor.sdk.activity;

import android.view.View;

import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.stark.nativeads.NativeAd;

final class ResultActivity$1$1 implements NativeAd.NativeAdListener {
    final ResultActivity$1 parent;

    ResultActivity$1$1(ResultActivity$1 parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        StatsLogger.logEvent(73);
    }

    /**
     * adClicked is set here on impression, not in onClick. The first impression logs 84, later
     * ones log 83.
     */
    @Override
    public final void onImpressed(View view) {
        StatsLogger.logEvent(72);
        if (!this.parent.activity.adClicked) {
            this.parent.activity.adClicked = true;
            StatsLogger.logEvent(84);
            return;
        }
        StatsLogger.logEvent(83);
    }
}
