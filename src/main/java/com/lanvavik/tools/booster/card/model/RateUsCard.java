package com.lanvavik.tools.booster.card.model;

import android.view.View;

/**
 * Model for the rate-us card (view type 8), bound by TwoButtonViewHolder.
 */
public final class RateUsCard implements CardItem {
    public View.OnClickListener clickListener;
    public View.OnClickListener actionClickListener;

    @Override
    public int getViewType() {
        return 8;
    }
}
