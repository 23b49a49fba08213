/*
 * On click, unless the activity is finishing, adds one count to stats event 10067 and opens
 * UserWhiteListActivity.
 */
package com.miterix.clean.ui;

import android.content.Intent;
import android.view.View;

import com.lanvavik.launcher.stats.StatCounter;
import com.miterix.clean.whitelist.UserWhiteListActivity;

final class FeatureCardClickListener implements View.OnClickListener {
    final BoostMainActivity activity;

    FeatureCardClickListener(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.isFinishing()) {
            this.activity.getApplicationContext();
            StatCounter.addEventCount(10067, 1);
            // Started from the activity, the new screen joins the activity's task; the application
            // context in the Intent only names the target component.
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), UserWhiteListActivity.class));
        }
    }
}
