/*
 * Holds a mascot card's texts, image source, action text and listeners. MascotViewHolder sets
 * title and summary when they are non-null and draws a fixed mascot image.
 */
package com.lanvavik.tools.booster.card.model;

import android.view.View;

public final class MascotCard implements CardItem {
    public CharSequence title;
    public CharSequence summary;
    public String imageUrl;
    public View.OnClickListener clickListener;
    public View.OnClickListener actionClickListener;
    public String actionText;
    public int placeholderRes;

    public MascotCard() {
        title = null;
        summary = null;
        imageUrl = null;
        clickListener = null;
        actionClickListener = null;
        actionText = null;
        placeholderRes = 0;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
