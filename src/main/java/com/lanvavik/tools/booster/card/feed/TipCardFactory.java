package com.lanvavik.tools.booster.card.feed;

import android.content.Context;

import com.lanvavik.tools.booster.card.feed.model.TipCard;
import com.miterix.clean.R;

public final class TipCardFactory {

    public static TipCard create(Context context) {
        TipCard card = new TipCard();
        card.title = context.getString(R.string.cpu_tips_title);
        card.actionText = context.getString(R.string.cpu_tips_add_btn);
        return card;
    }
}
