package com.lanvavik.tools.booster.card.feed.model;

import com.lanvavik.tools.booster.card.model.TextImageCard;

/**
 * The main screen's feature (whitelist) card, shown as a text-image card.
 */
public final class FeatureCard extends TextImageCard {
}
