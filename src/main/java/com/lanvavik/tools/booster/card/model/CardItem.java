package com.lanvavik.tools.booster.card.model;

/**
 * A card of the result list. The view type picks the holder and layout in ResultListAdapter.
 */
public interface CardItem {
    int getViewType();
}
