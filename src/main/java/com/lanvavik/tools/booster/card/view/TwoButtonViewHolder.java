/*
 * Binds a RateUsCard to a clickable container with a click effect and a separate action view with
 * its own listener.
 */
package com.lanvavik.tools.booster.card.view;

import android.view.View;

import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.model.RateUsCard;
import com.miterix.clean.R;
import com.miterix.clean.widget.ClickEffects;

public final class TwoButtonViewHolder extends CardViewHolder implements CardBinder {
    private View containerView;
    private View actionView;

    public TwoButtonViewHolder(View view) {
        super(view);
        containerView = null;
        actionView = null;
        containerView = view.findViewById(R.id.container);
        actionView = view.findViewById(R.id.action);
    }

    @Override
    public void bind(CardItem item) {
        RateUsCard card = (RateUsCard) item;
        containerView.setOnClickListener(card.clickListener);
        // The effect is added on every bind, to the same container view each time.
        ClickEffects.addEffect(containerView);
        actionView.setOnClickListener(card.actionClickListener);
    }
}
