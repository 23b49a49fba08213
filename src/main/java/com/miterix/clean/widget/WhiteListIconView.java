/*
 * Whitelist badge image with two entry points: show makes it visible and opaque, and startAnimator
 * plays a 400 ms pulse that fades to full opacity while scaling up to 1.3 and back.
 */
package com.miterix.clean.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Whitelist badge that pulses when an app icon flies into it.
 */
public class WhiteListIconView extends ImageView {

    public WhiteListIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        setAlpha(1f);
    }

    public void startAnimator() {
        AnimatorSet pulse = new AnimatorSet();
        // Alpha starts from the current value, so an already opaque badge only pulses.
        pulse.playTogether(ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f),
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        pulse.setDuration(400);
        pulse.start();
    }
}
