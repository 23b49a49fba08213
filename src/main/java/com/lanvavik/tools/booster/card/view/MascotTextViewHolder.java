/*
 * Binds a MascotTextCard's title and summary into a text-and-mascot layout and sets the same
 * mascot image resource for every card. A null title or summary keeps the earlier text.
 */
package com.lanvavik.tools.booster.card.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.ui.card.model.MascotTextCard;
import com.facebook.ads.R;

/**
 * 吉祥物卡片ViewHolder
 */
public final class MascotTextViewHolder extends CardViewHolder implements CardBinder {
    private View itemView;
    private TextView titleView;
    private TextView summaryView;
    private ImageView mascotView;

    public MascotTextViewHolder(View view) {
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
        // There is no null check on item, so a null item fails when title is read.
        MascotTextCard card = (MascotTextCard) item;
        if (card.title != null) {
            titleView.setText(card.title);
        }

        if (card.summary != null) {
            summaryView.setText(card.summary);
        }

        // A fixed resource id, the same for every card regardless of its content.
        mascotView.setImageResource(-1250399191);
    }


}
