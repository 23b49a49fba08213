// Stand-in for the card library's mascot-text model (view type 13): a title and a summary; nothing in this app creates one.
package com.lanvavik.tools.booster.ui.card.model;

import com.lanvavik.tools.booster.card.model.CardItem;

public final class MascotTextCard implements CardItem {
    public CharSequence title;
    public CharSequence summary;

    @Override
    public int getViewType() {
        return 13;
    }
}
