package com.lanvavik.tools.booster.card.model;

import android.view.View;

/**
 * Model for the tips card (view type 5), bound by ImageActionViewHolder.
 */
public class ImageActionCard implements CardItem {
    public CharSequence title;
    public CharSequence summary;
    public String imageUrl;
    public int placeholderRes;
    public CharSequence actionText;
    public View.OnClickListener clickListener;
    public View.OnClickListener actionClickListener;

    @Override
    public int getViewType() {
        return 5;
    }
}
