/*
 * Animation end handler for the boost screen: once the hide animation finishes, it swaps the
 * floating icon for the whitelist icon.
 */
package com.miterix.clean.ui;

import android.view.View;
import android.view.animation.Animation;

import com.lanvavik.tools.booster.animation.AnimationListenerAdapter;

final class FloatIconHideListener extends AnimationListenerAdapter {
    final BoostMainActivity activity;

    FloatIconHideListener(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The icon is hidden but keeps its layout space.
        this.activity.floatIcon.setVisibility(View.INVISIBLE);
        // The whitelist icon appears only once the hide animation has finished.
        this.activity.whiteListIcon.show();
    }
}
