/*
 * Hosts a card feed in a RecyclerView with a header/footer adapter, a load-more footer and a stack
 * of drawer children. setCards replaces the list and keeps filtered cards from the old one.
 * onLoadMore asks dataController for more cards and appends them when the result comes back. When
 * scrolling stops or a new list is laid out, reportVisibleCards marks the newly revealed cards and
 * posts one 100000003 event to statsManager. setDrawerScrollY moves the children in childInfos and
 * shows or hides them as the drawer moves. lastShownIndex, lastReportedIndex, firstLoad and
 * loading2 carry state between these paths.
 */
package atlas.moses.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import atlas.moses.R;
import atlas.moses.core.AtlasDataController;
import atlas.moses.core.AtlasSession;
import atlas.moses.core.CardListManager;
import atlas.moses.core.SessionHost;
import atlas.moses.core.SessionState;
import atlas.moses.model.CardData;
import atlas.moses.view.flow.AtlasCardAdapter;
import atlas.moses.view.flow.AtlasHeadlineContainerView;
import atlas.moses.view.flow.AtlasInfoFlowCoordinatorLayout;
import atlas.moses.view.flow.AtlasInfoFlowHandleView;
import atlas.moses.view.flow.AtlasInfoFlowRecyclerView;
import atlas.moses.view.flow.AtlasLoadMoreView;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.uma.ContextHolder;
import org.uma.callback.Predicate;
import org.uma.graphics.HeaderFooterAdapter;
import org.uma.graphics.view.EnhancedFrameLayout;
import org.uma.model.ContentInfo;
import org.uma.model.TaggedValue;
import org.uma.net.NoOpResultListener;
import org.uma.scroll.LoadMoreController;
import org.uma.util.BitUtils;
import org.uma.util.ListUtils;
import org.uma.util.MathUtils;

public class AtlasInfoFlow extends EnhancedFrameLayout implements View.OnClickListener, LoadMoreController.LoadMoreCallback {

    /**
     * One rect per entry of childInfos, written by index in setDrawerScrollY, so it must hold at
     * least as many entries as childInfos.
     */
    private Rect[] clipRects;
    /**
     * Inverted drawer position from the previous setDrawerScrollY call; a repeated value returns
     * at once.
     */
    private int lastScrollY;

    public AtlasLayoutArgs getLayoutArgs() {
        return layoutArgs;
    }

    /**
     * Subtracted from the first child's target top when that child is the app bar, and from the
     * first clip rect's top.
     */
    public int headerOffset;
    private int displayMode = 1;

    public AtlasDataController dataController;
    public LoadMoreController pendingLoader;
    public EventBus eventBus;
    public CardListManager settings;
    public SessionHost statsManager;
    public AtlasSession appContext;
    public AtlasLayoutArgs layoutArgs;

    public AtlasLoadMoreView loadingView;
    public AtlasInfoFlowRecyclerView recyclerView;
    public AtlasHeadlineContainerView headlineContainer;
    public AtlasInfoFlowCoordinatorLayout coordinatorLayout;
    public AtlasInfoFlowHandleView handleView;

    public AppBarLayout appBarLayout;
    private int dragCount;
    /**
     * Highest last-visible position seen so far.
     */
    private int maxShownIndex;
    /**
     * Starts at -1 so that any packedIndex passing the range check is larger than it on the first
     * report.
     */
    int lastReportedIndex = -1;
    public AtlasCardAdapter adapter;

    public AtlasInfoFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are moved with translationY, so drawing is not cut at the padding or at the
        // bounds of the children.
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Puts the card at item index 1, behind the first item; with an empty item list nothing is
     * inserted.
     */
    public final void insertCard(ContentInfo<?> data) {
        if (this.adapter != null) {
            HeaderFooterAdapter cardAdapter = this.adapter;
            if (ListUtils.size(cardAdapter.items) > 0) {
                cardAdapter.items.add(1, data);
                cardAdapter.notifyItemInserted(cardAdapter.toAdapterPosition(1));
            }
        }
    }

    /**
     * Walks adapter positions from the last visible one down to lastShownIndex, tagging each card
     * and posting one event for the highest qualifying card. It returns early when the last
     * visible position lies before lastShownIndex, as after scrolling back up.
     */
    final void reportVisibleCards(RecyclerView rv, boolean init) {
        int size;
        int headerSize;
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int trailingPos = lm.findLastVisibleItemPosition();
        lm.findFirstVisibleItemPosition();

        if (trailingPos < this.lastShownIndex) {
            return;
        }
        if (trailingPos > this.maxShownIndex) {
            maxShownIndex = trailingPos;
        }
        size = adapter.items.size();
        int leadingPos = this.lastShownIndex;
        ContextHolder.getContext();
        // Positions advanced since the previous call; for example lastShownIndex 3 and last
        // visible 7 send onRangeChanged(44, 4).
        int delta = Math.abs(leadingPos - trailingPos);
        if (delta > 0) {
            statsManager.getCardCache().onRangeChanged(44, delta);
        }

        headerSize = ListUtils.size(adapter.headers);

        int index;
        for (index = trailingPos; index >= leadingPos; index--) {
            ContentInfo<?> data;
            // Adapter positions include headers; with 1 header and 10 items, positions 1 to 10 map
            // to items 0 to 9, while 0 and 11 (footer) give null.
            if (index >= headerSize && index < size + headerSize) {
                data = (ContentInfo<?>) adapter.getItem(index - headerSize);
            } else {
                data = null;
            }
            if (data != null) {
                // Bit 0x20 is set on every card passed in the walk, including cards that are not
                // reported.
                data.viewCount |= 0x20;

                if (data.content instanceof CardData) {
                    final CardData cd = (CardData) data.content;
                    // the upper 16 bits must be set and the lower 16 bits below 0xFFFF
                    if ((cd.packedIndex & ~0xFFFF) >> 16 > 0 && (cd.packedIndex & 0xFFFF) < 65535) {
                        if (init) {
                            // On the init path only a card whose lower half is 0 is reported,
                            // whatever lastReportedIndex holds.
                            if ((cd.packedIndex & 0xFFFF) == 0) {
                                lastReportedIndex = cd.packedIndex;
                                statsManager.postEvent(new TaggedValue(100000003, Integer.valueOf(cd.packedIndex & 0xFFFF)));
                                break;
                            }
                        } else if (lastReportedIndex < cd.packedIndex) {
                            lastReportedIndex = cd.packedIndex;
                            statsManager.postEvent(new TaggedValue(100000003, Integer.valueOf(cd.packedIndex & 0xFFFF)));
                            break;
                        }
                    }
                }
            }
        }
        // The next walk starts here, so only this boundary position is visited twice.
        lastShownIndex = trailingPos;
    }

    public final ScrollListener scrollListener = new ScrollListener();

    /**
     * On idle it reports the cards now visible; on the start of a drag it counts the drag,
     * notifies the card cache with 28 and increments the session's pendingCount.
     */
    public final class ScrollListener extends RecyclerView.OnScrollListener {

        ScrollListener() {
            super();
        }

        @Override
        public final void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    reportVisibleCards(rv, false);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    dragCount++;
                    statsManager.getCardCache().onValueChanged(28);
                    statsManager.getCardCache();
                    SessionState state = statsManager.getDataHolder();
                    if (state != null) {
                        state.pendingCount.setValue(Integer.valueOf(state.pendingCount.getValue().intValue() + 1));
                    }
                    break;
                }
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

    }

    /**
     * Matches cards whose viewCount has bit 256 set; setCards and the first successful load-more
     * pass it to the list filtering.
     */
    private final Predicate<ContentInfo<?>> hiddenFilter = new Predicate<ContentInfo<?>>() {
        @Override
        public final boolean test(ContentInfo<?> c) {
            return BitUtils.hasFlag(c.viewCount, 256);
        }
    };

    public final void removeCard(ContentInfo<?> newData) {
        if (this.adapter != null) {
            this.adapter.removeItem(newData);
        }
    }

    /**
     * Needs at least two items; otherwise it leaves the list unchanged.
     */
    public final void replaceCard(ContentInfo<?> card) {
        if (this.adapter != null) {
            AtlasCardAdapter cardAdapter = this.adapter;
            if (ListUtils.size(cardAdapter.items) > 1) {
                cardAdapter.items.remove(1);
                cardAdapter.items.add(1, card);
                cardAdapter.refreshItem(1);
            }
        }
    }

    /**
     * Replaces the feed with cards. The list passed in is modified in place, so it must accept
     * add() whenever old cards are kept.
     */
    public final void setCards(List<ContentInfo<?>> cards) {
        adapter.setFooterView(loadingView);
        if (firstLoad && BitUtils.hasFlag(0, 4)) {
            firstLoad = false;
            appContext.delegate.setCards(cards);
        }
        AtlasCardAdapter cardAdapter = this.adapter;
        Predicate<ContentInfo<?>> predicate;
        if (BitUtils.hasFlag(0, 2)) {
            predicate = null;
        } else {
            predicate = hiddenFilter;
        }
        // newSize becomes the number of incoming cards, e.g. 12 cards give 0 + 12.
        cardAdapter.oldSize = 0;
        cardAdapter.newSize = cardAdapter.oldSize + ListUtils.size(cards);
        cardAdapter.assignPositions((Collection) cards);
        // oldItems is the adapter's own list, so the merge below has to finish before that list is
        // cleared.
        List oldItems = cardAdapter.items;
        // cards of the previous list that the filter lets through are kept at their old positions
        if (predicate != null && ListUtils.size(oldItems) > 0) {
            // cachedItems is a static scratch list shared by all adapters; it is cleared at the
            // end so that the next call starts from an empty list.
            AtlasCardAdapter.cachedItems.addAll(oldItems);
            ListUtils.filter(AtlasCardAdapter.cachedItems, predicate);
            int retainedCount = AtlasCardAdapter.cachedItems.size();
            for (int i = 0; i < retainedCount; i++) {
                // Each kept card goes back to its old index, capped at the current list size. For
                // old [A,B,C] with C kept and new [X,Y,Z,W], min(2,4)=2 gives [X,Y,C,Z,W].
                int insertAt = cards.size();
                ContentInfo<?> card = AtlasCardAdapter.cachedItems.get(i);
                int oldIndex = oldItems.indexOf(card);
                if (oldIndex >= 0) {
                    insertAt = MathUtils.min(oldIndex, insertAt);
                }
                cards.add(insertAt, card);
            }
            AtlasCardAdapter.cachedItems.clear();
        }
        cardAdapter.items.clear();
        cardAdapter.items.addAll(cards);
        cardAdapter.notifyDataSetChanged();
        // Reporting starts again from the top of the new list.
        setLastShownIndex(0);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The listener removes itself first, so the report runs only once, after the new
                // list has been laid out.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (recyclerView != null) {
                    reportVisibleCards(recyclerView, false);
                }
            }
        });
        // Putting the footer back into loading and clearing loading2 lets canLoadMore return true
        // again.
        loadingView.setLoading(true);
        loading2 = false;
        if (pendingLoader != null) {
            LoadMoreController loader = pendingLoader;
            // Any load still pending from the old list is marked complete by copying
            // requestedCount into completedCount.
            if (loader.loading) {
                int initialPage = loader.requestedCount.intValue();
                loader.completedCount.set(initialPage);
                loader.loading = false;
            }
        }
        recyclerView.setAdapter(adapter);
        // In mode 1 an empty list starts a load-more at once instead of waiting for a scroll.
        if (appContext.mode == 1 && pendingLoader != null && ListUtils.size(cards) <= 0) {
            pendingLoader.requestLoadMore();
        }
    }

    /**
     * Drawer children in stacking order. Each one after the first uses up the scroll left over by
     * the one before it, and the last one is only shown or hidden, never moved.
     */
    private List<ChildLayoutInfo> childInfos;

    private boolean clipEnabled;

    public void setHandleOnClickListener(View.OnClickListener listener) {
        if (handleView != null) {
            handleView.setOnClickListener(listener);
        }
    }

    /**
     * Acts only in mode 2. The input is inverted: with drawerHeight 1000, an input of 300 gives y
     * = 700; a negative result is ignored and not stored.
     */
    public void setDrawerScrollY(int y) {
        if (this.appContext.mode != 2) {
            return;
        }
        int drawerHeight = this.layoutArgs.drawerHeight;
        y = drawerHeight - y;
        if (this.lastScrollY != y) {
            if (y >= 0) {
                if (this.handleView != null) {
                    // Handle alpha grows with the part above the headline; with headlineHeight
                    // 200, y 700 and ratio 0.5 it is 0.5 × 500 = 250.
                    int visible = y - this.layoutArgs.headlineHeight;
                    int ao;
                    if (visible > 0) {
                        ao = (int) (handleView.getAlphaRatio() * visible);
                    } else {
                        ao = 0;
                    }
                    handleView.whiteBackground.setAlpha(ao);
                    handleView.dividerBackground.setAlpha(ao);
                    handleView.container.invalidate();
                    handleView.divider.invalidate();
                }
                // Stored before the animation check, so a repeated position is skipped even while
                // animation is off.
                this.lastScrollY = y;
                if (!getScrollAnimationEnable() || this.appContext.mode != 2 || this.childInfos == null) {
                    return;
                }
                int scrollY = 0;
                int accumOffset = 0;
                int childCount = this.childInfos.size();
                for (int i = 0; i < childCount; i++) {
                    int dstTop;
                    final ChildLayoutInfo info = this.childInfos.get(i);
                    final View child = info.view;
                    int gap = 0;

                    if (i > 0) {
                        gap = this.childInfos.get(i).height + info.gap;
                    }
                    int offset = info.top;
                    dstTop = info.originalY;
                    if (i == 0) {
                        // For example y 700 and top 100 give scrollY 600; with originalY 400 and
                        // offset 0 the target is -200, which translateView clamps to 0.
                        scrollY = y - offset - gap;
                        accumOffset = (dstTop - scrollY) + info.offset;
                        if (child.getId() == R.id.atlas_app_bar_layout) {
                            accumOffset -= headerOffset;
                        }
                        translateView(accumOffset, dstTop, child);
                    } else if (i == childCount - 1) {
                        final ChildLayoutInfo lastChildInfo = this.childInfos.get(childCount - 1);
                        final ChildLayoutInfo preChildInfo = this.childInfos.get(childCount - 2);
                        // This branch needs at least two children, because with a single child i
                        // == 0 is handled first. The last child hides once the child before it is
                        // fully up, and shows while that child's target lies between 0 and its
                        // original Y.
                        if (preChildInfo.view.getTranslationY() <= 0 && lastChildInfo.state != 1) {
                            lastChildInfo.animator =
                                    atlas.moses.util.AnimUtils.hideChild(lastChildInfo.animator, lastChildInfo.view);
                            // state 1 means hidden and 2 means shown, so an animation is started
                            // only when the state changes.
                            lastChildInfo.state = 1;
                        } else if (accumOffset < preChildInfo.originalY && accumOffset > 0 && lastChildInfo.state != 2) {
                            lastChildInfo.animator =
                                    atlas.moses.util.AnimUtils.showChild(lastChildInfo.animator, lastChildInfo.view);
                            lastChildInfo.state = 2;
                        }

                    } else {
                        // Middle children take what the child above left over, minus their own top
                        // and gap.
                        int preLastTop = scrollY - offset - gap;
                        int newTop = dstTop - preLastTop + info.offset;
                        accumOffset = newTop;
                        scrollY = preLastTop;
                        translateView(newTop, dstTop, child);
                        ChildLayoutInfo childLayoutInfo = this.childInfos.get(i);
                        if (newTop >= childLayoutInfo.originalY && childLayoutInfo.state != 2) {
                            childLayoutInfo.animator =
                                    atlas.moses.util.AnimUtils.showChild(childLayoutInfo.animator, childLayoutInfo.view);
                            childLayoutInfo.state = 2;
                        } else if (newTop < childLayoutInfo.originalY && childLayoutInfo.state != 1) {
                            childLayoutInfo.animator =
                                    atlas.moses.util.AnimUtils.hideChild(childLayoutInfo.animator, childLayoutInfo.view);
                            childLayoutInfo.state = 1;
                        }
                    }
                    if (i == 0) {
                        offset -= headerOffset;
                    }
                    // Each clip rect runs from the child's current top, including translation,
                    // down to drawerHeight.
                    if (displayMode != 8) {
                        offset = (int) (offset + (info.offset + child.getTranslationY()));
                        this.clipRects[i].set(0, offset, this.layoutArgs.width,
                                this.layoutArgs.drawerHeight);
                    }
                }
                if (displayMode == 8) {
                    clipEnabled = false;
                }
                if (coordinatorLayout != null) {
                    // The rects go to the coordinator only when clipping is on and the mode is not
                    // 2; otherwise clipping is cleared.
                    if (displayMode == 2 || !clipEnabled) {
                        coordinatorLayout.setViewClipRect(null);
                    } else {
                        coordinatorLayout.setViewClipRect(this.clipRects);
                    }
                    coordinatorLayout.invalidate();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Keeps the translation within 0 to originalY: with originalY 400, an input of 500 gives 400,
     * -30 gives 0 and 250 stays 250.
     */
    private static void translateView(final int y, final int originalY, final View child) {
        int translationY = y;
        if (translationY > originalY) {
            child.setTranslationY(originalY);
        } else if (y < 0) {
            child.setTranslationY(0);
        } else {
            child.setTranslationY((float) y);
        }
    }

    public int getHeadlinePosition() {
        // For example drawerHeight 1000 and headlineHeight 200 give 800.
        return this.layoutArgs.drawerHeight - this.layoutArgs.headlineHeight;
    }

    public int getNavigationBottom() {
        return this.layoutArgs.navigationBottom;
    }

    public int getNavigationBottomClip() {
        // Only modes 4, 8, 16 and 32 clip at the navigation bottom; every other mode clips
        // nothing.
        switch (this.displayMode) {
            case 4:
            case 8:
            case 16:
            case 32:
                return getNavigationBottom();
            default:
                return 0;
        }
    }

    private boolean animationEnabled = true;

    private boolean getScrollAnimationEnable() {
        // In mode 8 animation also needs animationEnabledWhenClosed; in every mode it needs
        // animationEnabled.
        final boolean whenClosed = this.displayMode != 8 || animationEnabledWhenClosed;
        return whenClosed && animationEnabled;
    }

    private boolean animationEnabledWhenClosed = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEventMainThread(final TaggedValue the) {
        switch (the.key) {
            case 100000009:
                if (this.adapter != null) {
                    adapter.removeItem((ContentInfo<?>) the.payload);
                }
                return;
            case 100000010:
                if (this.adapter != null) {
                    AtlasCardAdapter cardAdapter = this.adapter;
                    ContentInfo<?> card = (ContentInfo<?>) the.payload;
                    if (ListUtils.size(cardAdapter.items) > 0) {
                        int index = cardAdapter.items.indexOf(card);
                        if (index >= 0) {
                            cardAdapter.refreshItem(index);
                        }
                    }
                }
                return;
            default:
                return;
        }
    }

    public AtlasInfoFlowRecyclerView getAtlasInfoFlowRecyclerView() {
        return recyclerView;
    }

    /**
     * animator holds the previous AnimatorSet and is handed back to AnimUtils. originalY is the
     * upper limit for translation, and state is 0 at first, 1 when hidden and 2 when shown.
     */
    static final class ChildLayoutInfo {
        AnimatorSet animator;
        int originalY;
        int top, offset, height, gap;
        View view;
        int state;
    }

    /**
     * Set when a load-more returns code 1, which blocks canLoadMore until setCards clears it.
     */
    private boolean loading2;
    private int lastShownIndex = 0;

    private boolean firstLoad = true;

    @Override
    public final boolean canLoadMore() {
        return !this.loading2 && this.loadingView != null && this.loadingView.isLoading;
    }


    @Override
    public final void onLoadMore(final LoadMoreController loadMore) {

        if (this.dataController != null) {
            AtlasDataController controller = this.dataController;
            NoOpResultListener listener = new NoOpResultListener() {

                @Override
                public final void onResult(final int resultCode, final Object payload) {
                    final List<ContentInfo<?>> extraCards = (List<ContentInfo<?>>) payload;
                    // Code 1 ends paging and drops the footer; any code other than 0 or 1 puts the
                    // footer out of loading; code 0 appends the cards, but only while the adapter
                    // is attached.
                    final boolean failed = resultCode != 0 && resultCode != 1;
                    if (resultCode == 1) {
                        loading2 = true;
                        if (adapter != null) {
                            HeaderFooterAdapter footerAdapter = adapter;
                            if (footerAdapter.footerHolder != null) {
                                footerAdapter.footerHolder = null;
                                footerAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (failed) {
                        if (loadingView != null) {
                            loadingView.setLoading(false);
                        }
                    } else if (adapter != null && isAdapterAttached()) {
                        loadingView.setLoading(true);
                        // The first successful load-more also filters the current items and passes
                        // the new batch to the delegate.
                        if (firstLoad) {
                            firstLoad = false;
                            AtlasCardAdapter cardAdapter = adapter;
                            final Predicate<ContentInfo<?>> predicate = hiddenFilter;
                            ListUtils.filter(cardAdapter.items, predicate);
                            cardAdapter.notifyDataSetChanged();
                            appContext.delegate.setCards(extraCards);
                        }
                        adapter.addItems(extraCards);
                        // init is true here, so only a card whose lower half is 0 can be reported.
                        reportVisibleCards(recyclerView, true);
                    }
                    if (loadMore != null) {
                        // Every result code, including failure, marks a pending load as complete.
                        if (loadMore.loading) {
                            int initialPage = loadMore.requestedCount.intValue();
                            loadMore.completedCount.intValue();
                            loadMore.completedCount.set(initialPage);
                            loadMore.loading = false;
                        }
                    }
                }
            };
            controller.request.loadMore = true;
            controller.pendingCallback = listener;
            if (controller.requesting) {
                controller.cancelRefresh();
            }
            controller.requestAds(false);
        }
    }

    private boolean isAdapterAttached() {
        return recyclerView != null && recyclerView.getAdapter() != null;
    }


    public void setLastShownIndex(int index) {
        lastShownIndex = index;
    }

}
