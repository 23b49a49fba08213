// Stand-in for the uninstall-monitor SDK's cloud config holder: nothing to reload without the server.
package com.mimas.uninstall.config;

import android.content.Context;

public final class UninstallConfigManager {

    private static UninstallConfigManager instance;

    public final Context context;

    private UninstallConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized UninstallConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new UninstallConfigManager(context);
        }
        return instance;
    }

    public void reload(Context context) {
    }
}
