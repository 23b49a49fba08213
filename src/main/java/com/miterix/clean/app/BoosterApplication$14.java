package com.miterix.clean.app;

import android.app.Application;

import com.talmetec.XalConfig;

import org.hera.crash.CrashConfig;
import org.hera.crash.CrashEventCallback;
import org.interlaken.common.utils.ClientInfo;

final class CrashReporter extends CrashConfig {
    final BoosterApplication this$0;
    final Application val$a;

    CrashReporter(BoosterApplication boosterApplication, Application app, String appName, String appBuild,
            String productId, Application application) {
        super(app, appName, appBuild, productId);
        this.this$0 = boosterApplication;
        this.val$a = application;
    }

    @Override
    protected final String getHostUrl() {
        // Picks one of nine host keys from the clock: millis % 9 is 0 to 8, and adding 1 gives 1
        // to 9. At 1000 ms the key is "cloud.url.host2".
        return XalConfig.getInstance(this.val$a).getString("cloud.url.host" + ((System.currentTimeMillis() % 9) + 1));
    }

    @Override
    public final String getClientId() {
        // Falls back to "0" when no client ID is stored, unlike the "" fallback used by the splash
        // provider.
        return ClientInfo.getClientId(this.val$a, "0");
    }

    @Override
    public final String getChannel() {
        return ClientInfo.getChannel(this.val$a);
    }

    @Override
    protected final CrashEventCallback createCallback() {
        return new CrashEventListener(this);
    }
}
