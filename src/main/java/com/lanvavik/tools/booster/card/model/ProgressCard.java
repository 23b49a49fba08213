/*
 * Holds the description, progress, container height and click listener that BoostViewHolder shows.
 */
package com.lanvavik.tools.booster.card.model;

import android.view.View;

public final class ProgressCard implements CardItem {
    public CharSequence description;
    public float progress;
    public int height;
    public View.OnClickListener clickListener;

    public ProgressCard() {
        description = null;
        clickListener = null;
        // -1 equals MATCH_PARENT once BoostViewHolder copies it into layout params.
        height = -1;
        // Below 1.0, so BoostViewHolder hides the card until progress reaches 1.0.
        progress = 0.0f;
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
