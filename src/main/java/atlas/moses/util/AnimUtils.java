/*
 * Runs 200 ms fade-and-slide animations on a view, cancelling the set the caller passes in and
 * returning the new one to pass next time.
 */
package atlas.moses.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimUtils {

    public static AnimatorSet showChild(AnimatorSet previous, View view) {
        // Fades to full alpha and slides back to zero offset.
        return animate(previous, view, 1f, 0f);
    }

    public static AnimatorSet hideChild(AnimatorSet previous, View view) {
        // Fades out while sliding down half the view's height; a 200 px tall view moves 100 px.
        return animate(previous, view, 0f, view.getHeight() / 2f);
    }

    /**
     * Cancels the running set and fades the view to alpha while sliding it to translation.
     */
    private static AnimatorSet animate(AnimatorSet previous, View view, float alpha, float translation) {
        if (previous != null) {
            // Cancelling first stops an older set from still driving alpha and translationY
            // against the new one.
            previous.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", alpha),
                ObjectAnimator.ofFloat(view, "translationY", translation));
        set.setDuration(200);
        set.start();
        return set;
    }
}
