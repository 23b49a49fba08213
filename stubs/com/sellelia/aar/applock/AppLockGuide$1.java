// Stand-in for the app-lock module's guide action: opens the password set-up of the app lock.
package com.sellelia.aar.applock;

import android.app.Activity;
import android.view.View;

import com.sellelia.aar.applock.activity.AppLockPasswordInitActivity;

public final class AppLockGuide$1 implements View.OnClickListener {
    private final Activity activity;

    public AppLockGuide$1(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLockPasswordInitActivity.start(activity);
    }
}
