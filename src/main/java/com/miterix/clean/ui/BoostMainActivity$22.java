package com.miterix.clean.ui;

import android.view.View;

import org.enceladus.appexit.ui.AppExitHelper;

final class BoostMainActivity$22 implements View.OnClickListener {
    final /* synthetic */ BoostMainActivity activity;

    BoostMainActivity$22(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Skipped while the activity is finishing, so nothing is shown over a closing screen.
        if (!this.activity.isFinishing()) {
            AppExitHelper.show(this.activity, 102);
        }
    }
}
