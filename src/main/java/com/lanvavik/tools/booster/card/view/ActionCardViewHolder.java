/*
 * Binds an ActionCard to a layout with a pressable area, a network banner, a title and a summary.
 * The constructor looks the views up once. bind sets the click listener and banner URL on every
 * call, and shows the title or summary only when its text is non-empty.
 */
package com.lanvavik.tools.booster.card.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.ActionCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

/**
 * Action card
 */
public final class ActionCardViewHolder extends CardViewHolder implements CardBinder {
    private View pressedView;
    private CustomizedNetworkImageView bannerView;
    private TextView titleView;
    private TextView summaryView;

    public ActionCardViewHolder(View view) {
        super(view);
        pressedView = view.findViewById(R.id.action_pressed_view);
        bannerView = (CustomizedNetworkImageView) view.findViewById(R.id.banner);
        titleView = (TextView) view.findViewById(com.facebook.ads.R.id.title);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
    }

    @Override
    public void bind(CardItem item) {
        // A card of another type throws ClassCastException, and a null item fails on the next
        // line.
        ActionCard card = (ActionCard) item;
        pressedView.setOnClickListener(card.clickListener);
        bannerView.setImageUrl(card.imageUrl, null);

        // TextUtils.isEmpty treats null and "" alike, so either one makes the view GONE. VISIBLE
        // is set again because a recycled holder may have hidden it on an earlier bind.
        if (!TextUtils.isEmpty(card.title)) {
            titleView.setText(card.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.summary)) {
            summaryView.setText(card.summary);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }
}
