package com.lanvavik.tools.booster.card.model;

import com.lanvavik.tools.booster.card.CardViewTypes;

/**
 * Model for the result header (view type 2), bound by TitleSummaryViewHolder.
 */
public final class TitleSummaryCard implements CardItem {
    public CharSequence title;
    public CharSequence summary;
    public int style;
    public int viewType = CardViewTypes.TITLE_SUMMARY;

    @Override
    public int getViewType() {
        return viewType;
    }
}
