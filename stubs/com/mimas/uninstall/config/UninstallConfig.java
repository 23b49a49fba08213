// Stand-in for the uninstall-monitor SDK's configuration.
package com.mimas.uninstall.config;

import com.mimas.uninstall.stats.UninstallReportListener;

public final class UninstallConfig {

    public final UninstallReportListener reportListener;

    public UninstallConfig(Builder builder, byte unused) {
        this.reportListener = builder.reportListener;
    }

    public static final class Builder {
        public UninstallReportListener reportListener;
    }
}
