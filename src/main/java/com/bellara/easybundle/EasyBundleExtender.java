package com.bellara.easybundle;

import android.content.Context;

/**
 * Hooks the host app gives for the "core" module: its core-service and process-guard set-up,
 * run by EasyBundle.onApplicationCreate.
 */
public final class EasyBundleExtender {

    public interface InitAction {
        void call(Context context);
    }

    static InitAction coreServiceAction;
    static InitAction processGuardAction;

    public static void initCoreService(InitAction action) {
        coreServiceAction = action;
    }

    public static void initProcessGuard(InitAction action) {
        processGuardAction = action;
    }
}
