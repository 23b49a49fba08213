// Stand-in for the app-lock module's set-up: what the app hands the module at start.
package com.sellelia.aar.applock.setup;

import android.content.Context;

import com.sellelia.aar.applock.AppLockConfig;
import com.sellelia.aar.applock.AppLockManager;

public final class AppLockSetup {
    public static AppLockSetup instance;
    public final Context context;
    public final Builder builder;

    public AppLockSetup(Context context, Builder builder, byte unused) {
        this.context = context;
        this.builder = builder;
    }

    public static final class Builder {
        public Class<?> adClass;
        public AppLockConfig.Settings settings;
        public AppLockConfig.DefaultLockListener lockListener;
        public AppLockConfig.DefaultLockHandler lockHandler;
        public AppLockManager lockManager;

        public static Builder create() {
            return new Builder();
        }
    }
}
