package com.miterix.clean.cpu.ui;

import com.lanvavik.tools.booster.card.model.CardItem;
import org.uma.model.ContentInfo;

public final class ProcessTaskFactory {

    /**
     * Rating holds the negated score, so a higher score gives a lower rating. This variant also
     * sets flag 0x100. Both use type 38.
     */
    public static ContentInfo<CardItem> createWithFlag(CardItem processCardItem) {
        ContentInfo<CardItem> taskItem = new ContentInfo<CardItem>(38);
        taskItem.rating = -processCardItem.getScore();
        taskItem.content = processCardItem;
        taskItem.flags |= 0x100;
        return taskItem;
    }

    public static ContentInfo<CardItem> create(CardItem processCardItem) {
        ContentInfo<CardItem> taskItem = new ContentInfo<CardItem>(38);
        taskItem.rating = -processCardItem.getScore();
        taskItem.content = processCardItem;
        return taskItem;
    }
}
