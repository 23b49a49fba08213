package com.miterix.clean.app;

import android.content.Intent;

import com.miterix.clean.ui.BoostMainActivity;

import org.galvalor.splash.sdk.config.LaunchCallback;

final class SplashListener implements LaunchCallback {
    final BoosterApplication this$0;

    SplashListener(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void openMainActivity() {
        // Uses the static appContext set in onCreate. NEW_TASK (268435456) is required when
        // starting an activity from it.
        Intent launchIntent = new Intent(BoosterApplication.appContext, BoostMainActivity.class);
        launchIntent.addFlags(268435456);
        BoosterApplication.appContext.startActivity(launchIntent);
    }
}
