// Stand-in for the Athene click-tracking SDK: keeps the stats listener the app sets.
package com.tools.athene;

import com.tools.athene.stats.AtheneReportListener;

public final class Athene {

    public static AtheneReportListener reportListener;

    public static void setReportListener(AtheneReportListener listener) {
        reportListener = listener;
    }
}
