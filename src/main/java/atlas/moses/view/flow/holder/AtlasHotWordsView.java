/*
 * Shows a grid of tappable hot words, three width units per row, with random color highlights.
 * setHotwords loads the words into a HotWordPicker, which splits them into short and long lists.
 * refresh then asks the picker for four row patterns, fills each slot from the matching list,
 * picks highlight positions and colors, and rebuilds the child rows in layoutWords. The picker and
 * its cursors persist across refreshes, so each refresh continues through the word lists instead
 * of restarting. setHotwords must run before refresh, which does nothing while no picker exists,
 * and a tapped word's HotWord goes to the session delegate once a session is set.
 */
package atlas.moses.view.flow.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import atlas.moses.core.AtlasSession;
import atlas.moses.external.R;
import atlas.moses.model.HotWord;
import org.uma.graphics.drawable.TintedColorDrawable;
import org.uma.graphics.view.ViewClickListener;
import org.uma.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AtlasHotWordsView extends LinearLayout {

    private static final String TAG = AtlasHotWordsView.class.getSimpleName();

    /**
     * Background tints for the four per-row highlights; assignHighlights gives each of them a
     * different entry through a shuffled permutation of 0..3.
     */
    private static final int[] hotWordColors = new int[]{0xff4a84d7, 0xff91c01e, 0xff75d4c1, 0xffff631e};

    /**
     * Background tints for the single special highlight; specialColorIndex selects one, and
     * specialTextColor carries the text color paired with it.
     */
    private static final int[] highlightColors = new int[]{0xffffe6da, 0xffd5e6ff, 0xffe1eec2};

    /**
     * When false, layoutWords leaves every word in the default tint and text color.
     */
    private boolean highlightEnabled = true;

    /**
     * Created by the first setHotwords and reused afterwards, so its cursors survive later calls.
     */
    private HotWordPicker picker = null;

    private Random random;

    /**
     * Absolute positions, in the list refresh builds, of the highlighted word in rows one to four;
     * -1 means none has been picked yet, which layoutWords treats as no highlight.
     */
    private int firstIndex = -1;

    private int secondIndex = -1;

    private int thirdIndex = -1;

    private int fourthIndex = -1;

    /**
     * Position of the special highlight, drawn over all items and moved off the four row
     * highlights when a free position exists.
     */
    private int specialIndex = -1;

    /**
     * Indices into hotWordColors for the four row highlights, set together in assignHighlights.
     */
    private int firstColorIndex = 0;

    private int secondColorIndex = 0;

    private int thirdColorIndex = 0;

    private int fourthColorIndex = 0;

    /**
     * Index into highlightColors; assignHighlights always sets it together with specialTextColor.
     */
    private int specialColorIndex = 0;

    private int specialTextColor = 0;


    public AtlasHotWordsView(Context context) {
        super(context);
    }

    public AtlasHotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasHotWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // random is created here outside the layout editor; assignHighlights creates it on demand
        // when it is still null.
        if (isInEditMode()) {
            super.onFinishInflate();
        } else {
            random = new Random();
            super.onFinishInflate();
        }
    }

    /**
     * Replaces the picker's word set. Both length lists are cleared, the copied words are shuffled
     * inside the picker so the caller's list order is untouched, and distributeItems re-splits
     * them and resets both cursors to zero. Nothing is shown until refresh runs, and the list must
     * hold at least one word because distributeItems divides by the item count.
     */
    public final void setHotwords(List<HotWord> items) {
        if (picker == null) {
            picker = new HotWordPicker();
        }

        picker.items.clear();
        picker.items.addAll(items);
        picker.shortNameItems.clear();
        picker.longNameItems.clear();
        // The picker needs its own Random before shufflePattern is called.
        picker.random = new Random();
        long seed = System.nanoTime();
        Collections.shuffle(picker.items, new Random(seed));

        picker.distributeItems();
    }

    /**
     * Picks one highlighted word per row and one special word. The items must be laid out row by
     * row with the counts in picker.slotTypes, as refresh builds them. Example: slotTypes
     * [3,2,2,2] gives nine items, with firstIndex in 0..2, secondIndex in 3..4, thirdIndex in 5..6
     * and fourthIndex in 7..8.
     */
    private void assignHighlights(List<HotWordItem> items) {
        List<Integer> slotTypes = picker.slotTypes;
        if (random == null) {
            random = new Random();
        }
        // Each row's offset is the sum of the counts of the rows before it, so nextInt over that
        // row's count lands inside the row.
        firstIndex = random.nextInt(slotTypes.get(0));
        secondIndex = random.nextInt(slotTypes.get(1)) + slotTypes.get(0);
        thirdIndex = random.nextInt(slotTypes.get(2)) + slotTypes.get(0) + slotTypes.get(1);
        fourthIndex = random.nextInt(slotTypes.get(3)) + slotTypes.get(0) + slotTypes.get(1) + slotTypes.get(2);
        specialIndex = random.nextInt(items.size());

        // If the special word lands on a row highlight, it moves to the lowest position that none
        // of the four uses; with firstIndex 0 and specialIndex 0, it becomes 1.
        boolean dup = false;
        for (int i = 0; i < items.size(); i++) {
            if (specialIndex == firstIndex || specialIndex == secondIndex || specialIndex == thirdIndex || specialIndex == fourthIndex) {
                dup = true;
                break;
            }
        }
        if (dup) {
            for (int i = 0; i < items.size(); i++) {
                if (i != firstIndex && i != secondIndex && i != thirdIndex && i != fourthIndex) {
                    specialIndex = i;
                    break;
                }
            }
        }

        // A shuffled permutation of 0..3 gives the four row highlights four different colors from
        // hotWordColors.
        List<Integer> randomColors = new ArrayList<Integer>(4);
        randomColors.add(0);
        randomColors.add(1);
        randomColors.add(2);
        randomColors.add(3);
        long seed = System.nanoTime();
        Collections.shuffle(randomColors, new Random(seed));

        firstColorIndex = randomColors.get(0);
        secondColorIndex = randomColors.get(1);
        thirdColorIndex = randomColors.get(2);
        fourthColorIndex = randomColors.get(3);

        // The special highlight draws one of three pairs of background and text color.
        switch (random.nextInt(3)) {
            case 0:
                specialColorIndex = 0;
                specialTextColor = 0xffd0805d;
                break;
            case 1:
                specialColorIndex = 1;
                specialTextColor = 0xff678dc3;
                break;
            case 2:
                specialColorIndex = 2;
                specialTextColor = 0xff84a13f;
                break;
        }
    }

    /**
     * Builds a fresh set of words for four rows and redraws them. For each slot in the shuffled
     * patterns, width 1 takes the next short word and width 2 the next long word. When the
     * preferred list is used up, the other list fills in. When both cursors are at their ends,
     * both reset to zero and the preferred list starts over.
     */
    public final void refresh() {
        if (picker != null) {
            List<HotWordItem> items = new ArrayList<>();
            for (Integer patternId : picker.shufflePattern()) {
                int[] slots = picker.slotPatterns[patternId];
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] == 1) {
                        // With an empty short list, width-1 slots wrap around the long list
                        // instead.
                        if (picker.shortNameItems.size() != 0) {
                            if (picker.shortIndex >= picker.shortNameItems.size()) {
                                if (picker.longIndex < picker.longNameItems.size()) {
                                    items.add(new HotWordItem(picker.longNameItems.get(picker.longIndex), slots[i]));
                                    picker.longIndex++;
                                    // continue moves on to the next slot and skips the short-list
                                    // pick below.
                                    continue;
                                } else {
                                    //reset indices
                                    picker.shortIndex = 0;
                                    picker.longIndex = 0;
                                }
                            }
                            items.add(new HotWordItem(picker.shortNameItems.get(picker.shortIndex), slots[i]));
                            picker.shortIndex++;
                        } else {
                            if (picker.longIndex >= picker.longNameItems.size()) {
                                picker.longIndex = 0;
                            }
                            items.add(new HotWordItem(picker.longNameItems.get(picker.longIndex), slots[i]));
                            picker.longIndex++;
                        }
                    } else if (slots[i] == 2) {
                        // Width-2 slots follow the width-1 rules with the lists swapped: long
                        // first, short as the fallback, and a wraparound of the short list when
                        // there are no long words, as happens when every word has the same length.
                        if (picker.longNameItems.size() != 0) {
                            if (picker.longIndex >= picker.longNameItems.size()) {
                                if (picker.shortIndex < picker.shortNameItems.size()) {
                                    items.add(new HotWordItem(picker.shortNameItems.get(picker.shortIndex), slots[i]));
                                    picker.shortIndex++;
                                    continue;
                                } else {
                                    picker.shortIndex = 0;
                                    picker.longIndex = 0;
                                }
                            }
                            items.add(new HotWordItem(picker.longNameItems.get(picker.longIndex), slots[i]));
                            picker.longIndex++;
                        } else {
                            if (picker.shortIndex >= picker.shortNameItems.size()) {
                                picker.shortIndex = 0;
                            }
                            items.add(new HotWordItem(picker.shortNameItems.get(picker.shortIndex), slots[i]));
                            picker.shortIndex++;
                        }
                    }
                }
            }


            // Runs only after the list is complete, because highlight positions are absolute
            // indices into it.
            assignHighlights(items);


            ArrayList<HotWordItem> extraItems = new ArrayList<HotWordItem>();
            picker.addNextItem(extraItems);
            picker.addNextItem(extraItems);
            layoutWords(items);
        }
    }

    int spacingX = 0;

    int spacingY = 0;

    private boolean needsLayout = true;

    private AtlasSession mAtlasContext;

    /**
     * Rebuilds all children. Each horizontal row takes words until their spans add up to three and
     * is then added to this view. A row is added only when the remaining count reaches exactly
     * zero, which refresh guarantees because every slot pattern sums to three. Highlight fields
     * are matched against each word's position in the list.
     */
    private void layoutWords(List<HotWordItem> items) {
        removeAllViews();
        if (items.size() == 0) {
            return;
        }

        LinearLayout wordRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int index = -1;
        int remainSlots = 3;
        for (HotWordItem item : items) {
            index++;
            // A new row starts whenever the previous one was committed, including for the very
            // first word.
            if (remainSlots == 3) {
                wordRow = new LinearLayout(getContext());
                lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            if (remainSlots > 0) {
                View child = inflate(getContext(), R.layout.atlas_ext_card_hotword_item, null);
                TextView textView = (TextView) child.findViewById(R.id.atlas_hot_word_text);
                textView.setTag(R.id.atlas_id_hot_word, item.word);
                textView.setText(item.word.text);
                View contentView = child.findViewById(R.id.atlas_hot_word_content_layout);
                contentView.setBackgroundDrawable(new TintedColorDrawable(getResources().getDrawable(R.drawable.atlas_ext_hot_word_bg),
                        0xffe9eff7));

                textView.setTextColor(0xff444444);
                // The checks run in order, so a later match overrides an earlier background; the
                // special check runs last.
                if (highlightEnabled) {
                    if (firstIndex == index && firstIndex != -1) {
                        contentView.setBackgroundDrawable(new TintedColorDrawable(getResources().getDrawable(R.drawable.atlas_ext_hot_word_bg),
                                hotWordColors[firstColorIndex]));
                        textView.setTextColor(0xffffffff);
                    }

                    if (secondIndex == index && secondIndex != -1) {
                        contentView.setBackgroundDrawable(new TintedColorDrawable(getResources().getDrawable(R.drawable.atlas_ext_hot_word_bg),
                                hotWordColors[secondColorIndex]));
                        textView.setTextColor(0xffffffff);
                    }

                    if (thirdIndex == index && thirdIndex != -1) {
                        contentView.setBackgroundDrawable(new TintedColorDrawable(getResources().getDrawable(R.drawable.atlas_ext_hot_word_bg),
                                hotWordColors[thirdColorIndex]));
                        textView.setTextColor(0xffffffff);
                    }

                    if (fourthIndex == index && fourthIndex != -1) {
                        contentView.setBackgroundDrawable(new TintedColorDrawable(getResources().getDrawable(R.drawable.atlas_ext_hot_word_bg),
                                hotWordColors[fourthColorIndex]));
                        textView.setTextColor(0xffffffff);
                    }

                    if (specialIndex == index && specialIndex != -1) {
                        contentView.setBackgroundDrawable(new TintedColorDrawable(getResources().getDrawable(R.drawable.atlas_ext_hot_word_bg),
                                highlightColors[specialColorIndex]));
                        textView.setTextColor(specialTextColor);
                    }
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Inflating with a null root leaves the child without layout params, so this
                // branch supplies them: zero width with weight 0.33 per span unit, 36dp height and
                // 2dp margins on every side. A span-2 word gets weight 0.66, twice that of a
                // span-1 word.
                if (lp == null) {
                    lp = new LayoutParams(0, DimensionUtils.dpToPx(getContext(), 36), 0.33f * item.span);
                    lp.leftMargin = DimensionUtils.dpToPx(getContext(), 2);
                    lp.topMargin = lp.leftMargin;
                    lp.rightMargin = lp.leftMargin;
                    lp.bottomMargin = lp.leftMargin;
                }
                lp.gravity = Gravity.CENTER_VERTICAL;
                child.setOnClickListener(itemClickListener);
                wordRow.addView(child, lp);
                remainSlots -= item.span;

                // The row is committed only when it is exactly full.
                if (remainSlots == 0) {
                    addView(wordRow, lineLp);
                    remainSlots = 3;
                }
            }
        }

        needsLayout = false;
    }


    /**
     * Expects the tapped item to be a FrameLayout whose first child's first child carries the
     * HotWord tag set in layoutWords. Any exception from another hierarchy or tag type is caught
     * and the tap is ignored. Taps also do nothing while no session is set.
     */
    private ViewClickListener itemClickListener = new ViewClickListener() {
        @Override
        public final void onViewClick(View view) {
            if (view == null) {
                return;
            }
            if (view instanceof FrameLayout) {
                try {
                    FrameLayout parent = (FrameLayout) view;
                    ViewGroup container = (ViewGroup) parent.getChildAt(0);
                    View v = container.getChildAt(0);
                    if (mAtlasContext != null) {
                        HotWord w = (HotWord) v.getTag(R.id.atlas_id_hot_word);
                        mAtlasContext.delegate.bindView(w, parent);
                    }
                }catch (Exception e) {
                }
            }
        }
    };

    /**
     * Until this is set, taps on words are ignored.
     */
    public void setAtlasContext(AtlasSession context) {
        mAtlasContext = context;
    }

    public AtlasSession getAtlasContext() {
        return mAtlasContext;
    }

}
