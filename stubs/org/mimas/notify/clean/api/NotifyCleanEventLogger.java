// Stand-in for the notify-clean module's NotifyCleanEventLogger: where the module reports its stat events.
package org.mimas.notify.clean.api;

public interface NotifyCleanEventLogger {
    void logEvent(int eventId);
}
