package com.lanvavik.tools.booster.card.feed.model;

import com.lanvavik.tools.booster.card.model.ActionCard;

/**
 * A promotion on the main screen's result list, shown as an action card.
 */
public final class PromotionCard extends ActionCard {
}
