/*
 * Press feedback helper that attaches one shared touch listener, dimming a view to 60% opacity on
 * press and restoring it on release or cancel.
 */
package com.miterix.clean.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press effect: the view dims while it is touched.
 */
public final class ClickEffects {
    private static final View.OnTouchListener DIM_ON_PRESS = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    };

    public static void addEffect(View view) {
        view.setOnTouchListener(DIM_ON_PRESS);
    }
}
