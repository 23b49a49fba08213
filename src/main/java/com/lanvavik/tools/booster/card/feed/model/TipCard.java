package com.lanvavik.tools.booster.card.feed.model;

import com.lanvavik.tools.booster.card.model.ImageActionCard;

/**
 * The main screen's tips card, shown on the tips item.
 */
public final class TipCard extends ImageActionCard {
}
