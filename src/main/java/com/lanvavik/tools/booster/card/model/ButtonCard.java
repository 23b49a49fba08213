/*
 * Holds a button card's summary, image and icon sources, two click listeners and whether the
 * action button shows. ButtonCardViewHolder draws its icon view from imageUrl and placeholderRes.
 */
package com.lanvavik.tools.booster.card.model;

import android.view.View;

public final class ButtonCard implements CardItem {
    public String summary;
    public String imageUrl;
    public int placeholderRes;
    public String iconUrl;
    public int iconPlaceholderRes;
    public View.OnClickListener actionClickListener;
    public View.OnClickListener clickListener;
    public boolean actionVisible;

    public ButtonCard() {
        summary = null;
        imageUrl = null;
        placeholderRes = 0;
        iconUrl = null;
        actionClickListener = null;
        clickListener = null;
        // Defaults to true, so the action shows unless the creator clears it; false makes it
        // INVISIBLE but keeps its space.
        actionVisible = true;
        iconPlaceholderRes = 0;
    }

    @Override
    public int getViewType() {
        return 10;
    }
}
