/*
 * Forwards each call-show event id unchanged to StatCounter.setEventCount, while the notify-clean
 * logger uses recordEvent.
 */
package com.valtaza.ads.listener;

import com.lanvavik.launcher.stats.StatCounter;
import org.enceladus.callshow.stats.CallShowEventLogger;

/**
 * 来电秀日志上报
 */

public final class CallShowListener implements CallShowEventLogger {
    @Override
    public final void logEvent(int i) {
        StatCounter.setEventCount(i);
    }
}
