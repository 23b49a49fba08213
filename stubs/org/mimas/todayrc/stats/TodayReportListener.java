// Stand-in for the "today" module's stats listener.
package org.mimas.todayrc.stats;

public interface TodayReportListener {
    void reportCode(int code);
}
