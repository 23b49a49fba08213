package com.lanvavik.tools.booster.card.view;

import android.view.View;

import com.augeapps.fw.view.BaseViewHolder;

/**
 * Base of the app's own card holders in the result list.
 */
public abstract class CardViewHolder extends BaseViewHolder {

    public CardViewHolder(View itemView) {
        super(itemView);
    }
}
