/*
 * On click, calls AppExitHelper.show with the owning activity and the value 102, unless the
 * activity is finishing.
 */
package com.miterix.clean.ui;

import android.view.View;

import org.enceladus.appexit.ui.AppExitHelper;

final class AuthCardClickListener implements View.OnClickListener {
    final BoostMainActivity activity;

    AuthCardClickListener(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive while the activity is finishing are dropped, so nothing is shown over
        // a closing screen.
        if (!this.activity.isFinishing()) {
            AppExitHelper.show(this.activity, 102);
        }
    }
}
