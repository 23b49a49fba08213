/*
 * Holds the hot word pool for AtlasHotWordsView and the cursors that walk it. distributeItems
 * splits the words into short and long by average length. shufflePattern chooses the row layout
 * for one refresh and records each row's word count in slotTypes. addNextItem takes one width-1
 * word. The cursor fields are package-visible, and AtlasHotWordsView advances them directly as
 * well.
 */
package atlas.moses.view.flow.holder;

import atlas.moses.model.HotWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class HotWordPicker {

    List<HotWord> shortNameItems = new ArrayList<>();

    List<HotWord> longNameItems = new ArrayList<>();

    int shortIndex = 0;

    int longIndex = 0;

    List<HotWord> items = new ArrayList<>();

    Random random;

    /**
     * Slot widths for each row layout, each summing to three units; a 1 asks for a short word and
     * a 2 for a long one.
     */
    int[][] slotPatterns = {
            {1,
                    1,
                    1},
            {1,
                    2},
            {2,
                    1}
    };

    List<Integer> slotTypes = new ArrayList<>(4);

    /**
     * Words longer than the integer average go to the long list, and the rest go to the short
     * list. Example: lengths 4, 6 and 11 give an average of 21 / 3 = 7, so only the 11-letter word
     * is long. The short list is never empty, since the shortest word is at most the average;
     * items must not be empty.
     */
    final void distributeItems() {
        int sum = 0;
        for (HotWord item : items) {
            sum += item.text.length();
        }
        int average = sum / items.size();
        for (HotWord item : items) {
            if (item.text.length() > average) {
                longNameItems.add(item);
            } else {
                shortNameItems.add(item);
            }
        }
        shortIndex = 0;
        longIndex = 0;
    }

    /**
     * Returns four pattern ids: all three once plus one repeat, ordered so the repeat never sits
     * next to itself. For example, shuffle [2,0,1] with square 2 gives [2,0,2,1] and slotTypes
     * [2,3,2,2].
     */
    final List<Integer> shufflePattern() {
        slotTypes.clear();
        List<Integer> randomPattern = new ArrayList<Integer>(3);
        randomPattern.add(0);
        randomPattern.add(1);
        randomPattern.add(2);
        long seed = System.nanoTime();
        Collections.shuffle(randomPattern, new Random(seed));

        List<Integer> result = new ArrayList<>(4);

        int square = random.nextInt(3);

        if (square == randomPattern.get(0)) {
            result.add(randomPattern.get(0));
            result.add(randomPattern.get(1));
            result.add(square);
            result.add(randomPattern.get(2));
        } else {
            result.add(square);
            result.add(randomPattern.get(0));
            result.add(randomPattern.get(1));
            result.add(randomPattern.get(2));
        }

        for (int i = 0; i < result.size(); i++) {
            Integer p = result.get(i);
            switch (p) {
                case 0:
                    slotTypes.add(3);
                    break;
                case 1:
                    slotTypes.add(2);
                    break;
                case 2:
                    slotTypes.add(2);
                    break;
            }
        }

        return result;
    }

    final void addNextItem(List<HotWordItem> items) {
        if (shortNameItems.size() != 0) {
            if (shortIndex >= shortNameItems.size()) {
                if (longIndex < longNameItems.size()) {
                    items.add(new HotWordItem(longNameItems.get(longIndex), 1));
                    longIndex++;
                    return;
                } else {
                    //reset indices
                    shortIndex = 0;
                    longIndex = 0;
                }
            }
            items.add(new HotWordItem(shortNameItems.get(shortIndex), 1));
            shortIndex++;
        } else {
            if (longIndex >= longNameItems.size()) {
                longIndex = 0;
            }
            items.add(new HotWordItem(longNameItems.get(longIndex), 1));
            longIndex++;
        }
    }
}
