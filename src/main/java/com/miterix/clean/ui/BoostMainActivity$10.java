package com.miterix.clean.ui;

import android.view.animation.Animation;

import com.lanvavik.tools.booster.animation.AnimationListenerAdapter;

final class BoostMainActivity$10 extends AnimationListenerAdapter {
    final /* synthetic */ BoostMainActivity activity;

    BoostMainActivity$10(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 4 is View.INVISIBLE. The icon is hidden but keeps its layout space.
        this.activity.floatIcon.setVisibility(4);
        this.activity.whiteListIcon.show();
    }
}
