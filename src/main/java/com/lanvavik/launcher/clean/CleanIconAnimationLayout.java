/*
 * Frame holding one windmill image, with two animators that the caller starts. scaleAnimator
 * scales this whole frame from zero to full size in 400 ms, and rotateAnimator turns only the
 * image three full turns (1080 degrees) in 1500 ms. The two animators are not linked, so the
 * caller decides their order. When the spin ends, the callback given to setCallBack is told; if
 * none is set, nothing happens.
 */
package com.lanvavik.launcher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miterix.clean.R;

/**
 * The one-tap clean windmill: it grows in, spins, and reports the end of the spin.
 */
public class CleanIconAnimationLayout extends FrameLayout {

    public interface AnimationCallback {
        void onIconAnimationEnd();
    }

    public final Animator scaleAnimator;
    public final Animator rotateAnimator;
    private AnimationCallback callback;

    public CleanIconAnimationLayout(Context context) {
        super(context);
        ImageView windmill = new ImageView(context);
        windmill.setImageResource(R.drawable.main_windmill);
        addView(windmill, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Scaling the frame rather than the image grows everything the frame holds.
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
        scaleAnimator.setDuration(400);
        rotateAnimator = ObjectAnimator.ofFloat(windmill, "rotation", 0f, 1080f);
        rotateAnimator.setDuration(1500);
        // onAnimationEnd also fires after cancel(), so the callback runs even when the spin is
        // stopped early.
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onIconAnimationEnd();
                }
            }
        });
    }

    public void setCallBack(AnimationCallback callback) {
        this.callback = callback;
    }
}
