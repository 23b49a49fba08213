// Stand-in for the "today" recommendation module: keeps the callbacks the app sets.
package org.mimas.todayrc;

import org.mimas.todayrc.stats.TodayReportListener;

public final class TodayRc {

    public static OpenMainCallback openMainCallback;
    public static TodayReportListener reportListener;

    public interface OpenMainCallback {
        void openMain();
    }
}
