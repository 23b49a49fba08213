package com.lanvavik.tools.booster.card.view;

import com.lanvavik.tools.booster.card.model.CardItem;

/**
 * Fills a holder's views from its card.
 */
public interface CardBinder {
    void bind(CardItem item);
}
