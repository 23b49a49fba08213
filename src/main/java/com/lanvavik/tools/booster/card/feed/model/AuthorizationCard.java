package com.lanvavik.tools.booster.card.feed.model;

import com.lanvavik.tools.booster.card.model.BoostCard;

/**
 * The main screen's usage-access card, shown on the usage-access item.
 */
public final class AuthorizationCard extends BoostCard {
}
