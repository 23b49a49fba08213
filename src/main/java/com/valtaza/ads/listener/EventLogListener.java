/*
 * Passes each notify-clean event id unchanged to StatCounter.recordEvent, with no filtering or
 * mapping of the id.
 */
package com.valtaza.ads.listener;

import com.lanvavik.launcher.stats.StatCounter;
import org.mimas.notify.clean.api.NotifyCleanEventLogger;

/**
 * Notify clean event log interface
 */

public final class EventLogListener implements NotifyCleanEventLogger {

    @Override
    public final void logEvent(int eventId) {
        StatCounter.recordEvent(eventId);
    }
}
