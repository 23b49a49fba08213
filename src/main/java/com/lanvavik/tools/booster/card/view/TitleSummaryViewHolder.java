/*
 * Binds a TitleSummaryCard's title and summary into two text views; a null value keeps the earlier
 * text.
 */
package com.lanvavik.tools.booster.card.view;

import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.model.TitleSummaryCard;
import com.facebook.ads.R;

/**
 * Title summary
 */
public final class TitleSummaryViewHolder extends CardViewHolder implements CardBinder {
    private View itemView;
    private TextView titleView;
    private TextView summaryView;

    public TitleSummaryViewHolder(View view) {
        super(view);
        itemView = null;
        titleView = null;
        summaryView = null;

        itemView = view;
        titleView = (TextView) view.findViewById(R.id.title);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
    }


    @Override
    public void bind(CardItem item) {
        // There is no null guard, so a null item fails here when title is read.
        TitleSummaryCard card = (TitleSummaryCard) item;
        if (card.title != null) {
            titleView.setText(card.title);
        }
        if (card.summary != null) {
            summaryView.setText(card.summary);
        }
    }
}
