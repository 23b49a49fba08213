package com.miterix.clean.app;

import android.content.Intent;

import com.miterix.clean.ui.BoostMainActivity;

import org.mimas.todayrc.TodayRc;

final class BoosterApplication$12 implements TodayRc.OpenMainCallback {
    final BoosterApplication this$0;

    BoosterApplication$12(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void openMain() {
        Intent launchIntent = new Intent(this.this$0.getApplicationContext(), BoostMainActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, required to start an activity from a
        // non-activity context. setFlags replaces any other flags.
        launchIntent.setFlags(268435456);
        this.this$0.startActivity(launchIntent);
    }
}
