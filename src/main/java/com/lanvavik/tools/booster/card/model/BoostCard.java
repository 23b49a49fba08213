package com.lanvavik.tools.booster.card.model;

import android.view.View;

/**
 * Model for the usage-access card (view type 14), bound by ActionCardHolder. Null texts keep the
 * layout's own.
 */
public class BoostCard implements CardItem {
    public CharSequence title;
    public CharSequence summary;
    public CharSequence actionText;
    public View.OnClickListener clickListener;
    public View.OnClickListener actionClickListener;

    @Override
    public int getViewType() {
        return 14;
    }
}
