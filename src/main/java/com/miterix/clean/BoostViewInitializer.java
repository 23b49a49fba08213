package com.miterix.clean;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.miterix.clean.widget.BoostView;

/**
 * Shared look of the boost gauge and the boost/finish buttons, and the background blend of the
 * boost window.
 */
public final class BoostViewInitializer {

    public static void initView(View view) {
        if (view instanceof BoostView) {
            ((BoostView) view).setColorAnimationEnabled(true);
            return;
        }
        view.setBackgroundResource(R.drawable.boost_button_background);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(view.getResources().getColor(R.color.pure_white));
        }
    }

    /**
     * Blends red (progress 0) through yellow (0.5) to green (1). The layers are drawn yellow, red,
     * green, so red fades out over the first half and green fades in over the second.
     */
    public static void updateBackground(float progress, Drawable bottom, Drawable mid, Drawable top) {
        float p = Math.max(0f, Math.min(1f, progress));
        mid.setAlpha(255);
        top.setAlpha((int) (255 * Math.max(0f, 1f - 2f * p)));
        bottom.setAlpha((int) (255 * Math.max(0f, 2f * p - 1f)));
    }
}
