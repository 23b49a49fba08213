/*
 * Binds an ActionLinkCard to a banner, a logo, a title, a summary, an action button and a
 * pressable area. Images come from a URL first and a placeholder resource second. Texts and both
 * listeners are written on every bind, so a recycled holder shows nothing from its previous card
 * except, possibly, the banner.
 */
package com.lanvavik.tools.booster.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.ActionLinkCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

/**
 * Action link
 */
public final class ActionLinkViewHolder extends CardViewHolder implements CardBinder {
    private View pressedView;
    private Context context;
    private CustomizedNetworkImageView bannerView;
    private TextView actionView;
    private CustomizedNetworkImageView logoView;
    private TextView titleView;
    private TextView summaryView;

    public ActionLinkViewHolder(View view) {
        super(view);
        pressedView = null;
        context = null;
        context = view.getContext();
        bannerView = (CustomizedNetworkImageView) view.findViewById(R.id.banner);
        actionView = (TextView) view.findViewById(R.id.action);
        pressedView = view.findViewById(R.id.action_pressed_view);
        logoView = (CustomizedNetworkImageView) view.findViewById(R.id.logo);
        titleView = (TextView) view.findViewById(com.facebook.ads.R.id.title);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
    }

    @Override
    public void bind(CardItem item) {
        // A null item leaves every view as the previous bind set it.
        if (item != null) {
            ActionLinkCard card = (ActionLinkCard) item;
            // A non-empty URL wins over the placeholder. When both are missing, nothing is reset,
            // so the banner keeps whatever an earlier bind put there.
            if (!TextUtils.isEmpty(card.bannerUrl)) {
                bannerView.setImageUrl(card.bannerUrl, null);
            } else if (card.bannerPlaceholderRes != 0) {
                bannerView.setBackgroundResource(card.bannerPlaceholderRes);
            }

            // The logo follows the same URL-then-placeholder order. Unlike the banner, it is
            // removed with GONE when neither is given, for example logoUrl null and
            // logoPlaceholderRes 0.
            if (!TextUtils.isEmpty(card.logoUrl)) {
                logoView.setImageUrl(card.logoUrl, null);
                logoView.setVisibility(View.VISIBLE);
            } else if (card.logoPlaceholderRes != 0) {
                logoView.setBackgroundResource(card.logoPlaceholderRes);
                logoView.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.GONE);
            }
            // Set unconditionally, so a null title or summary blanks the view instead of keeping
            // old text.
            actionView.setText(card.actionText);
            titleView.setText(card.title);
            summaryView.setText(card.summary);

            // Assigned even when null, replacing any listener left from the previous card.
            actionView.setOnClickListener(card.actionClickListener);
            pressedView.setOnClickListener(card.clickListener);
        }
    }
}
