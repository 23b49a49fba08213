package com.miterix.clean.cpu.ui;

import android.view.View;

import com.lanvavik.tools.booster.card.model.CardItem;
import org.uma.model.ContentInfo;

public final class ProcessTaskFactory {
    /**
     * A card listener that does nothing, for cards that take taps without acting on them.
     */
    public static final View.OnClickListener NO_ACTION = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Rating holds the negated view type, which ResultListAdapter maps back. This variant also
     * sets the keep bit 0x100 in viewCount. Both use type 38.
     */
    public static ContentInfo<CardItem> createWithFlag(CardItem processCardItem) {
        ContentInfo<CardItem> taskItem = new ContentInfo<CardItem>(38);
        taskItem.rating = -processCardItem.getViewType();
        taskItem.content = processCardItem;
        taskItem.viewCount |= 0x100;
        return taskItem;
    }

    public static ContentInfo<CardItem> create(CardItem processCardItem) {
        ContentInfo<CardItem> taskItem = new ContentInfo<CardItem>(38);
        taskItem.rating = -processCardItem.getViewType();
        taskItem.content = processCardItem;
        return taskItem;
    }
}
