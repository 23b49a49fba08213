// Stand-in for the uninstall-monitor SDK (uninstall feedback page and its stats): keeps the config, watches nothing.
package com.mimas.uninstall;

import android.content.Context;

import com.mimas.uninstall.config.UninstallConfig;

public final class UninstallMonitor {

    public static UninstallConfig config;

    public static void init(Context context, UninstallConfig uninstallConfig) {
        config = uninstallConfig;
    }
}
