// Stand-in for the call-show module's CallShowEventLogger: where the module reports its stat events.
package org.enceladus.callshow.stats;

public interface CallShowEventLogger {
    void logEvent(int eventId);
}
