/*
 * Keeps the session's card list, a pinned list and a sticky list, and builds display lists from
 * them. setItems replaces the cards and resets the read position to 0, and marks the list changed.
 * snapshot returns the cards from that position onward, writes each CardData's display index into
 * packedIndex, puts pinned items first and clears changed. getRecentItems returns up to a limit of
 * the newest cards, optionally filtered, also with pinned items first.
 */
package atlas.moses.core;

import android.content.Context;

import atlas.moses.model.CardData;
import atlas.moses.chain.ModuleChain;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.uma.ContextHolder;
import org.uma.callback.BitmapLoader;
import org.uma.callback.Predicate;
import org.uma.model.ContentInfo;
import org.uma.util.BitUtils;
import org.uma.util.ListUtils;

public final class CardListManager {
    protected final SessionHost host;
    protected final AtlasSession session;
    protected final ModuleChain loader;
    protected boolean changed = false;
    /**
     * Prepended to both snapshot and getRecentItems results and counted by getItemCount; clear
     * leaves this list untouched.
     */
    protected List<ContentInfo<?>> pinnedItems = new ArrayList<>(32);
    protected List<ContentInfo<?>> stickyItems = new ArrayList<>(8);
    protected List<ContentInfo<?>> items = new ArrayList<>();
    protected Context context = ContextHolder.getApplication();
    /**
     * The start index snapshot reads from. An index outside the list yields only the pinned items.
     */
    protected int position;
    protected org.uma.bitmap.BitmapLoader imageCache;
    protected WeakReference<BitmapLoader> viewRef;

    public CardListManager(SessionHost host, AtlasSession session, ModuleChain loader) {
        this.host = host;
        this.session = session;
        this.loader = loader;
    }

    /**
     * A null list leaves the sticky list empty. Only entries of kind 23 are kept; all others are
     * dropped.
     */
    public final void setStickyItems(List<ContentInfo<?>> list) {
        stickyItems.clear();
        if (list != null) {
            for (ContentInfo<?> contentInfo : list) {
                switch (contentInfo.kind) {
                    case 23:
                        stickyItems.add(contentInfo);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public final void attach(BitmapLoader imageLoader, org.uma.bitmap.BitmapLoader cacheManager) {
        viewRef = new WeakReference<>(imageLoader);
        imageCache = cacheManager;
    }

    public final List<ContentInfo<?>> snapshot() {
        changed = false;
        List<ContentInfo<?>> result = new ArrayList<>(24);

        int size = items.size();
        // An empty list or an out-of-range position skips this step, so the result holds only
        // pinned items.
        if (position >= 0 && position < size) {
            result.addAll(items.subList(position, size));
        }

        // set position
        int pos = 0;
        for (ContentInfo<?> item : result) {
            // An entry for which hasFlag(viewCount, 16) is true keeps its packedIndex and does not
            // use up an index.
            if (item.content instanceof CardData && !BitUtils.hasFlag(item.viewCount, 16)) {
                CardData data = (CardData) item.content;
                // The mask 0xffff0000 keeps the high half and the position goes into the low half.
                // For example, 0x00030007 at pos 2 becomes 0x00030002; a pos past 65535 wraps.
                data.packedIndex &= 0xffff << 16; // clear the low 16 bits
                data.packedIndex |= pos & 0xffff;
                pos++;
            }
        }

        // Pinned items are added after indexing, so they never receive a position index.
        prependPinned(result);

        return result;
    }

    private void prependPinned(List<ContentInfo<?>> result) {
        if (ListUtils.size(pinnedItems) > 0) {
            result.addAll(0, pinnedItems);
        }
    }

    /**
     * Counts every card regardless of position, plus pinned items; sticky items are not counted.
     */
    public final int getItemCount() {
        return items.size() + pinnedItems.size();
    }

    /**
     * Walks from the end of the list backwards, so results are newest first; a predicate returning
     * true excludes the item. For example, with cards A to E, limit 3 and E rejected, the result
     * is D, C, B. If fewer than limit pass, it is E, D, C.
     */
    public final List<ContentInfo<?>> getRecentItems(int limit, Predicate<ContentInfo<?>> predicate) {
        List<ContentInfo<?>> result = new LinkedList<>();

        final int size = items.size();
        // limit is clamped to 0..size, so a negative limit returns only the pinned items.
        limit = Math.max(0, Math.min(size, limit));
        int index = size - 1;
        while (result.size() < limit && index >= 0) {
            ContentInfo<?> contentInfo = items.get(index);
            if (predicate != null && predicate.test(contentInfo)) {
                index--;
                continue;
            }

            result.add(result.size(), contentInfo);
            index--;
        }

        // Too few items passed the filter: take the latest items unfiltered instead.
        if (predicate != null && result.size() < limit) {
            result.clear();
            int i = size - 1;
            while (result.size() < limit && i >= 0) {
                ContentInfo<?> contentInfo = items.get(i);
                result.add(result.size(), contentInfo);
                i--;
            }
        }

        prependPinned(result);

        return result;
    }

    public final void setItems(List<ContentInfo<?>> list) {
        items.clear();
        items.addAll(list);
        position = 0;
        changed = true;
    }

    /**
     * Pinned items and position are left as they are; a later snapshot with a nonzero position
     * returns no cards until setItems runs.
     */
    public final void clear() {
        items.clear();
        stickyItems.clear();
    }
}
