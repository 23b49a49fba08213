package com.lanvavik.tools.booster.card.view;

import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.BannerTextCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.miterix.clean.R;
import com.miterix.clean.widget.ClickEffects;
import com.miterix.clean.widget.CustomizedNetworkImageView;

/**
 * Image text
 */
public final class BannerTextViewHolder extends CardViewHolder implements CardBinder {
    private View containerView;
    private CustomizedNetworkImageView bannerView;
    private TextView actionView;
    private TextView summaryView;

    /**
     * Binds a BannerTextCard: a clickable banner image with a click effect, a summary and an
     * action button with its own listener. Texts and images change only when the card supplies
     * them.
     */
    public BannerTextViewHolder(View view) {
        super(view);
        containerView = null;
        bannerView = null;
        actionView = null;
        summaryView = null;
        containerView = view.findViewById(R.id.container);
        bannerView = (CustomizedNetworkImageView) view.findViewById(R.id.banner);
        actionView = (TextView) view.findViewById(R.id.action);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
    }

    @Override
    public void bind(CardItem item) {
        if (item != null) {
            BannerTextCard card = (BannerTextCard) item;
            bannerView.setOnClickListener(card.clickListener);
            // Applied on every bind to the same banner view.
            ClickEffects.addEffect(bannerView);
            actionView.setOnClickListener(card.actionClickListener);
            // Only null counts as missing for the texts, so a null keeps the earlier text while an
            // empty string clears it.
            if (card.summary != null) {
                summaryView.setText(card.summary);
            }
            if (card.actionText != null) {
                actionView.setText(card.actionText);
            }
            // The check is for null only, so an empty URL string goes to setImageUrl rather than
            // falling back to the placeholder.
            if (card.bannerUrl != null) {
                bannerView.setImageUrl(card.bannerUrl, null);
            } else if (card.bannerPlaceholderRes != 0) {
                bannerView.setBackgroundResource(card.bannerPlaceholderRes);
            }
        }
    }
}
