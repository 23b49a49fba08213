/*
 * Binds an ImageActionCard to a clickable container, a title, a summary, a logo image and an
 * optional action button. Each part changes only when the card provides a value.
 */
package com.lanvavik.tools.booster.card.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.model.ImageActionCard;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

/**
 * A view holder display an image and action button.
 */
public final class ImageActionViewHolder extends CardViewHolder implements CardBinder {
    private View containerView;
    private TextView titleView;
    private TextView summaryView;
    private CustomizedNetworkImageView logoView;
    private TextView actionView;

    public ImageActionViewHolder(View view) {
        super(view);
        containerView = null;
        titleView = null;
        summaryView = null;
        logoView = null;
        actionView = null;
        containerView = view.findViewById(R.id.container);
        titleView = (TextView) view.findViewById(com.facebook.ads.R.id.title);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
        logoView = (CustomizedNetworkImageView) view.findViewById(R.id.tips_logo);
        actionView = (TextView) view.findViewById(R.id.action);
    }

    @Override
    public void bind(CardItem item) {
        if (item != null) {
            ImageActionCard card = (ImageActionCard) item;
            containerView.setOnClickListener(card.clickListener);
            // Null title or summary keeps the earlier text.
            if (card.title != null) {
                titleView.setText(card.title);
            }
            if (card.summary != null) {
                summaryView.setText(card.summary);
            }
            // A non-empty URL wins over the placeholder. With neither, the logo keeps its earlier
            // image.
            if (!TextUtils.isEmpty(card.imageUrl)) {
                logoView.setImageUrl(card.imageUrl, null);
            } else if (card.placeholderRes != 0) {
                logoView.setBackgroundResource(card.placeholderRes);
            }
            // The action is made VISIBLE and wired only when its text is non-empty. Otherwise its
            // visibility, text and listener stay as the layout or a previous bind left them.
            if (!TextUtils.isEmpty(card.actionText)) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(card.actionText);
                actionView.setOnClickListener(card.actionClickListener);
            }
        }
    }


}
