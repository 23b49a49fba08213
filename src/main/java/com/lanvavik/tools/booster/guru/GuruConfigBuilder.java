/*
 * Builds the Guru configuration for this package, setting the cache path, handler class, toast
 * class and interval just before the base build runs.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import com.miterix.clean.app.AppConfig;

import org.guru.GuruConfig;

public final class GuruConfigBuilder extends GuruConfig.Builder {
    public GuruConfigBuilder(Context context) {
        super(context, "com.lanvavik.tools.booster", AppConfig.pendingPath);
    }

    @Override
    public final GuruConfig build() {
        cachePath = "/phoenix/booster/cache";
        enabled = true;
        handlerClass = UpgradeHandler.class;
        toastClass = ToastMessenger.class;
        interval = -1L;
        return super.build();
    }
}
