package com.lanvavik.tools.booster.card.model;

import android.view.View;

/**
 * Model for the feature card (view type 1), bound by TextImageViewHolder.
 */
public class TextImageCard implements CardItem {
    public CharSequence title;
    public CharSequence summary;
    public CharSequence actionText;
    public String iconUrl;
    public int iconPlaceholderRes;
    public View.OnClickListener clickListener;
    public View.OnClickListener actionClickListener;

    @Override
    public int getViewType() {
        return 1;
    }
}
