package com.lanvavik.tools.booster.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

public final class AnimationHelper {

    /** An animator of the given properties on target; the caller sets the duration and starts it. */
    public static ValueAnimator animate(Object target, PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }
}
