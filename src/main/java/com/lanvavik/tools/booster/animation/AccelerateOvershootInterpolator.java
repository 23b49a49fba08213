package com.lanvavik.tools.booster.animation;

import android.view.animation.Interpolator;

/**
 * An interpolator that accelerates quadratically over the first half
 * and then continues linearly to the destination.
 */
public final class AccelerateOvershootInterpolator implements Interpolator {

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getInterpolation(float t) {
        // Both branches give 0.25 at t = 0.5 and the line reaches 1.0 at t = 1, so the curve has
        // no jump.
        if (t < 0.5) {
            return t * t;
        } else {
            return 1.5f * t - 0.5f;
        }
    }
}
