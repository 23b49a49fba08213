package atlas.moses.view.flow.holder;

import atlas.moses.model.HotWord;

/**
 * A hot word placed in a row slot of the given span.
 */
final class HotWordItem {
    final HotWord word;
    final int span;

    HotWordItem(HotWord word, int span) {
        this.word = word;
        this.span = span;
    }
}
