package com.miterix.clean.app;

import android.content.Intent;

import com.miterix.clean.ui.SettingActivity;

import org.galvalor.sdk.listener.SettingsLauncher;

final class BoosterApplication$16 implements SettingsLauncher {
    final BoosterApplication this$0;

    BoosterApplication$16(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void openSettings() {
        Intent intent = new Intent(this.this$0.getApplicationContext(), SettingActivity.class);
        // addFlags keeps any existing flags. NEW_TASK (268435456) is needed because the
        // application context starts the activity.
        intent.addFlags(268435456);
        this.this$0.getApplicationContext().startActivity(intent);
    }
}
