package com.lanvavik.tools.booster.card.model;

import android.view.View;

/**
 * Model for the house-ad link card (view type 11), bound by ActionLinkViewHolder.
 */
public final class ActionLinkCard implements CardItem {
    public String bannerUrl;
    public int bannerPlaceholderRes;
    public String logoUrl;
    public int logoPlaceholderRes;
    public CharSequence title;
    public CharSequence summary;
    public CharSequence actionText;
    public View.OnClickListener clickListener;
    public View.OnClickListener actionClickListener;

    @Override
    public int getViewType() {
        return 11;
    }
}
