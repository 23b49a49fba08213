/*
 * Binds a TextImageCard to a clickable container, a title, a summary, an icon and an action button
 * with its own listener. Texts and icon change only when the card supplies them.
 */
package com.lanvavik.tools.booster.card.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.model.TextImageCard;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

/**
 * Text image view holder
 */
public final class TextImageViewHolder extends CardViewHolder implements CardBinder {
    private View containerView;
    private TextView titleView;
    private TextView summaryView;
    private CustomizedNetworkImageView iconView;
    private TextView actionView;

    public TextImageViewHolder(View view) {
        super(view);
        containerView = null;
        titleView = null;
        summaryView = null;
        iconView = null;
        actionView = null;
        containerView = view.findViewById(R.id.container);
        titleView = (TextView) view.findViewById(com.facebook.ads.R.id.title);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
        iconView = (CustomizedNetworkImageView) view.findViewById(com.facebook.ads.R.id.icon);
        actionView = (TextView) view.findViewById(R.id.action);
    }

    @Override
    public void bind(CardItem item) {
        if (item != null) {
            TextImageCard card = (TextImageCard) item;
            // The container listener is set on every bind, even when null, so the previous card's
            // listener is replaced.
            containerView.setOnClickListener(card.clickListener);
            if (card.title != null) {
                titleView.setText(card.title);
            }

            if (card.summary != null) {
                summaryView.setText(card.summary);
            }

            // A non-empty icon URL wins over the placeholder resource. With neither, the icon
            // keeps its earlier image.
            if (!TextUtils.isEmpty(card.iconUrl)) {
                iconView.setImageUrl(card.iconUrl, null);
            } else if (card.iconPlaceholderRes != 0) {
                iconView.setBackgroundResource(card.iconPlaceholderRes);
            }

            // The action text is never set here, so the button keeps its layout text.
            actionView.setOnClickListener(card.actionClickListener);
        }
    }
}
