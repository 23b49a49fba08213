/*
 * Binds a BoostCard to a card view that has title, summary and action text views. The constructor
 * looks up the views once, and bind fills them and sets one click listener on the whole container
 * and another on the action view.
 */
package com.lanvavik.tools.booster.card.view;

import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.BoostCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.miterix.clean.R;

/**
 * View holder for action card
 */
public final class ActionCardHolder extends CardViewHolder implements CardBinder {
    private View container = null;
    private TextView title = null;
    private TextView summary = null;
    private TextView action = null;

    public ActionCardHolder(View view) {
        super(view);

        container = view.findViewById(R.id.container);
        title = (TextView) view.findViewById(com.facebook.ads.R.id.title);
        summary = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
        action = (TextView) view.findViewById(R.id.action);
    }

    @Override
    public final void bind(final CardItem cardItem) {
        // The cast accepts only BoostCard items; any other CardItem subtype passed in throws
        // ClassCastException.
        final BoostCard item = (BoostCard) cardItem;

        // A null field leaves the view's earlier text in place, so a reused holder can still show
        // text from a card it bound before.
        if (item.title != null) {
            title.setText(item.title);
        }

        if (item.summary != null) {
            summary.setText(item.summary);
        }

        if (item.actionText != null) {
            action.setText(item.actionText);
        }

        container.setOnClickListener(item.clickListener);
        action.setOnClickListener(item.actionClickListener);
    }
}
