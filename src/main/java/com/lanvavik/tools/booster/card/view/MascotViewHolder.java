/*
 * Binds a MascotCard's title and summary into a text-and-mascot layout and gives every card one
 * fixed mascot image. A null text keeps the earlier value.
 */
package com.lanvavik.tools.booster.card.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.model.MascotCard;
import com.facebook.ads.R;

/**
 * Mascot view holder
 */
public final class MascotViewHolder extends CardViewHolder implements CardBinder {
    private View itemView;
    private TextView titleView;
    private TextView summaryView;
    private ImageView mascotView;

    public MascotViewHolder(View view) {
        super(view);
        itemView = null;
        titleView = null;
        summaryView = null;
        mascotView = null;
        itemView = view;
        titleView = (TextView) view.findViewById(R.id.title);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
        mascotView = (ImageView) view.findViewById(com.miterix.clean.R.id.mascot);
    }

    @Override
    public void bind(CardItem item) {
        // A null item fails when title is read, since there is no guard.
        MascotCard card = (MascotCard) item;
        if (card.title != null) {
            titleView.setText(card.title);
        }
        if (card.summary != null) {
            summaryView.setText(card.summary);
        }
        // This is the same fixed resource for every card; the card's imageUrl and placeholderRes
        // do not affect it.
        mascotView.setImageResource(-1412908325);
    }

}
