package com.lanvavik.tools.booster.card.model;

import android.view.View;

/**
 * Model for the market card (view type 6), bound by BannerTextViewHolder.
 */
public final class BannerTextCard implements CardItem {
    public String bannerUrl;
    public int bannerPlaceholderRes;
    public CharSequence summary;
    public CharSequence actionText;
    public View.OnClickListener clickListener;
    public View.OnClickListener actionClickListener;

    @Override
    public int getViewType() {
        return 6;
    }
}
