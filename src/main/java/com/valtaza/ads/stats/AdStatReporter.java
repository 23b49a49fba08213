/*
 * Forwards ad statistics events from the reporter base class to StatCounter.
 */
package com.valtaza.ads.stats;

import android.content.Context;

import com.lanvavik.launcher.stats.StatCounter;
import com.sellelia.aar.applock.stats.AbsStatReporter;
import com.miterix.clean.app.BoosterApplication;

public class AdStatReporter extends AbsStatReporter {
    /**
     * 广告上报
     */
    @Override
    protected final void reportEvent(int eventId) {
        Context context = BoosterApplication.appContext;
        StatCounter.recordEvent(eventId);
    }

    /**
     * 默认广告上报
     */
    @Override
    protected final int getDefaultEventId() {
        // The event id this reporter gives the base class as its default.
        return 50104;
    }

}
