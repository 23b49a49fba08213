/*
 * Binds a ButtonCard to a clickable container, a summary, an icon image and an action button. The
 * action can be hidden without collapsing its space, and the last bound card stays readable
 * through a public field.
 */
package com.lanvavik.tools.booster.card.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

/**
 * Button
 */
public final class ButtonCardViewHolder extends CardViewHolder implements CardBinder {
    private View containerView;
    private TextView summaryView;
    private CustomizedNetworkImageView iconView;
    private TextView actionView;
    /**
     * Replaced on each non-null bind.
     */
    public ButtonCard card;

    public ButtonCardViewHolder(View view) {
        super(view);
        containerView = null;
        summaryView = null;
        iconView = null;
        actionView = null;
        containerView = view.findViewById(R.id.container);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);
        iconView = ((CustomizedNetworkImageView) view.findViewById(com.facebook.ads.R.id.icon));
        actionView = (TextView) view.findViewById(R.id.action);
    }


    @Override
    public void bind(CardItem item) {
        if (item != null) {
            card = (ButtonCard) item;
            containerView.setOnClickListener(card.clickListener);

            // A null summary keeps the earlier text.
            if (card.summary != null) {
                summaryView.setText(card.summary);
            }

            // The icon view shows imageUrl, falling back to placeholderRes. With neither, it keeps
            // its earlier image.
            if (!TextUtils.isEmpty(card.imageUrl)) {
                iconView.setImageUrl(card.imageUrl, null);
            } else if (card.placeholderRes != 0) {
                iconView.setBackgroundResource(card.placeholderRes);
            }

            // INVISIBLE rather than GONE keeps the action's space, so the layout does not shift
            // between cards.
            if (card.actionVisible) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.INVISIBLE);
            }

            actionView.setOnClickListener(card.actionClickListener);
        }
    }
}
