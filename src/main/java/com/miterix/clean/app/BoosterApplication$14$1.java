package com.miterix.clean.app;

import android.os.Bundle;

import org.alex.analytics.biz.event.logger.BizLogger;
import org.hera.crash.CrashEventCallback;

/**
 * Routes crash SDK events to the BizLogger named by each event, keeping the code and bundle as
 * given.
 */
final class CrashEventListener implements CrashEventCallback {
    final CrashReporter this$1;

    CrashEventListener(CrashReporter crashReporter) {
        super();
        this.this$1 = crashReporter;
    }

    @Override
    public final void onEvent(int code, String name, Bundle bundle) {
        BizLogger.getInstance(name)
                .logEvent(code, bundle);
    }
}
