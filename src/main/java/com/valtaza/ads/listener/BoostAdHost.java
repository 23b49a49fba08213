/*
 * Implements the notify-clean host by forwarding each query and enable call to the call-show,
 * router and exit-clean settings, always against BoosterApplication.appContext. Each is-method
 * reads the same setting that its matching enable-method turns on, so a caller can check a feature
 * first and enable it only when it is off. getMainActivityClass gives the library
 * BoostMainActivity as the screen class.
 */
package com.valtaza.ads.listener;

import com.module.app.exit.clean.ExitCleanSettings;
import com.miterix.clean.app.BoosterApplication;
import com.miterix.clean.ui.BoostMainActivity;
import org.enceladus.callshow.CallShowSettings;
import org.mimas.notify.clean.api.NotifyCleanHost;
import org.galvalor.sdk.router.ActivityRouter;

/**
 * 清理Notify广告 接口实现
 */

public final class BoostAdHost implements NotifyCleanHost {

    @Override
    public final boolean isCallShowEnabled() {
        return CallShowSettings.isCallShowEnabled(BoosterApplication.appContext);
    }

    @Override
    public final boolean isSaturnReady() {
        return ActivityRouter.getInstance(BoosterApplication.appContext).isEnabled();
    }

    @Override
    public final void enableCallShow() {
        CallShowSettings.setCallShowEnabled(BoosterApplication.appContext, true);
    }

    @Override
    public final void enableSaturn() {
        // enableSaturn only ever switches the router on. Nothing here turns it off again.
        ActivityRouter.getInstance(BoosterApplication.appContext).setEnabled(true);
    }

    @Override
    public final Class getMainActivityClass() {
        return BoostMainActivity.class;
    }

    @Override
    public final void enableExit() {
        ExitCleanSettings.setExitCleanEnabled(BoosterApplication.appContext, true);
    }

    @Override
    public final boolean isExitReady() {
        return ExitCleanSettings.isExitCleanEnabled(BoosterApplication.appContext);
    }
}
