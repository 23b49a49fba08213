package com.lanvavik.tools.booster.card.model;

import android.view.View;

/**
 * Model for the action (blog) card (view type 9), bound by ActionCardViewHolder.
 */
public class ActionCard implements CardItem {
    public String imageUrl;
    public CharSequence title;
    public CharSequence summary;
    public View.OnClickListener clickListener;

    @Override
    public int getViewType() {
        return 9;
    }
}
