// Stand-in for the app-lock module's configuration: the settings with the lock handler and listener.
package com.sellelia.aar.applock;

import android.content.Context;

public final class AppLockConfig {
    public static AppLockConfig instance;
    public final Context context;

    public AppLockConfig(Context context, byte unused) {
        this.context = context;
    }

    public static final class Settings {
        public DefaultLockListener lockListener;
        public DefaultLockHandler lockHandler;

        public static Settings create() {
            return new Settings();
        }
    }

    /** Handles a lock request of the service; this stand-in keeps its context only. */
    public static final class DefaultLockHandler {
        public final Context context;

        public DefaultLockHandler(Context context) {
            this.context = context;
        }
    }

    /** Told of lock events; this stand-in keeps its context only. */
    public static final class DefaultLockListener {
        public final Context context;

        public DefaultLockListener(Context context) {
            this.context = context;
        }
    }
}
