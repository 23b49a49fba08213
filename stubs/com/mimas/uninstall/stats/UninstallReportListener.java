// Stand-in for the uninstall-monitor SDK's stats listener.
package com.mimas.uninstall.stats;

public interface UninstallReportListener {
    void reportCode(int code);
}
