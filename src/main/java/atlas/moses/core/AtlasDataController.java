/*
 * Keeps one session's card feed and mixes fetched cards with native ads. FetchTask runs on a
 * private worker HandlerThread. It can read a cached response first, then submits an upload
 * request and passes the converted cards and ads to onCardsLoaded. onCardsLoaded applies them to
 * the CardListManager through mainHandler and queues the next fetch after a fixed delay. Native
 * ads load separately on the worker thread into the AdCollection under a 30-second timeout, and
 * insertAds splices them into the card list at configured offsets. takeCards, flushPending, the ad
 * listener and the EventBus subscriber all share the flags paused, requesting, needsRefresh and
 * preloadEnabled.
 */
package atlas.moses.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Keep;

import atlas.moses.ad.AdCollection;
import atlas.moses.ad.AdListUtils;
import atlas.moses.ad.AdLoadListener;
import atlas.moses.ad.AdWrapper;
import atlas.moses.chain.ModuleChain;
import atlas.moses.model.CardData;
import atlas.moses.storage.CacheFileReader;
import atlas.moses.storage.CacheStore;
import atlas.moses.storage.CardInfo;
import atlas.moses.upload.AdRequest;
import atlas.moses.upload.ConfigLoader;
import atlas.moses.upload.UploadTask;
import atlas.moses.util.AdViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.interlaken.common.utils.PackageChecker;
import org.galvalor.stark.nativeads.AdErrorCode;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.listener.NativeAdListener;
import org.uma.ContextHolder;
import org.uma.bitmap.BitmapLoader;
import org.uma.bitmap.WeakReferenceSet;
import org.uma.callback.Predicate;
import org.uma.model.ContentInfo;
import org.uma.model.TaggedValue;
import org.uma.net.NoOpResultListener;
import org.uma.net.ResultListener;
import org.uma.util.BitUtils;
import org.uma.util.ListUtils;
import org.uma.util.MathUtils;
import org.uma.util.TimeUtils;

public class AtlasDataController {
    final AtlasSession host;
    Context appContext;
    final SessionHost bridge;
    private final EventBus eventBus;
    /**
     * Built without a Looper argument, so it binds to the constructing thread's looper; the
     * controller must be created on a thread that has one, and every runnable posted here runs
     * there.
     */
    Handler mainHandler = new Handler();
    private static int instanceCount = 0;
    private ConfigLoader requestFactory;
    private final SessionState settings;

    /**
     * Answered once, then cleared: flushPending answers it with a copy of the cards and code 0,
     * and an empty non-direct load in onCardsLoaded answers it with code 2 or 1 and null.
     */
    public volatile ResultListener<List<ContentInfo<?>>> pendingCallback;
    /**
     * Shared request flags; each FetchTask copies loadMore into its own params and resets it to
     * false, so a load-more set here applies to one fetch only.
     */
    public final AdRequest.RequestParams request = new AdRequest.RequestParams();
    /**
     * The list handed out by takeCards and flushPending; rebuildCards refills it from the data
     * source and insertAds splices ads into it in place.
     */
    List<ContentInfo<?>> cards = new LinkedList<>();
    /**
     * Set once insertAds has put at least one ad into the current list and cleared by
     * rebuildCards, so ads go into each rebuilt list in one pass only.
     */
    boolean adInserted;
    /**
     * Toggled by the EventBus events 100000005 and 100000006; while true, newly loaded ads or a
     * pending refresh lead to an ad insert and a posted list update.
     */
    boolean preloadEnabled;
    /**
     * Taken from the payload of event 100000003 and added to the first ad offset in non-cheap
     * insertAds; flushPending sets it back to 0.
     */
    int requestedCount;

    /**
     * Collects a weak reference to every NativeAd that insertAds places into the cards.
     */
    WeakReferenceSet<NativeAd> nativeAdPool = new WeakReferenceSet<>(new AdLoadListener());
    /**
     * While true, loaded ads and cards are dropped both before and after the hop to mainHandler,
     * and FetchTask ends without a load.
     */
    boolean paused = false;

    /**
     * Set just before flushPending in onCardsLoaded and cleared by takeCards and flushPending.
     */
    public boolean loading = false;

    /**
     * Refreshing started.
     */
    public volatile boolean requesting = false;

    /**
     * Whether refresh was called but the refreshing hasn't ever started.
     */
    private boolean needsRefresh = true;

    /**
     * Set by takeCards while the first take is still pending; deliverPending consumes it once.
     */
    private boolean pendingRefresh;

    /**
     * {@code true} if ads loading has met failure.
     */
    boolean failed;

    /**
     * One-shot listener, cleared before it is called at the end of a main-thread pass of
     * onCardsLoaded.
     */
    Callback completionListener;

    /**
     * Time of the last non-empty delivery; FetchTask requests a reset when this is older than the
     * reset interval or lies in the future.
     */
    long lastRequestTime;

    /**
     * Lock for cache.
     * {@link #cardInfoCache}
     */
    private final Object cacheLock = new Object();
    /**
     * Read lazily from the cache file on the first load that carries ads; while the read returns
     * null it stays null and is retried on the next such load.
     */
    private HashMap<String, CardInfo> cardInfoCache;
    /**
     * Config of the last valid response; the next AdRequest gets it only if its enabled flag is
     * set.
     */
    AdRequest.AdConfig lastConfig;

    /**
     * Matches cards of kind 18 or 19. The raw Predicate makes test take Object, hence the cast.
     */
    private final Predicate<ContentInfo<?>> adTypeFilter = new Predicate() {
        @Override
        public final boolean test(Object obj) {
            final int kind = ((ContentInfo) obj).kind;
            return kind == 18 || kind == 19;
        }
    };

    /**
     * Started in the constructor and named after the session cache; it runs loadAdsTask,
     * timeoutTask and both FetchTasks in posting order.
     */
    HandlerThread workerThread;
    Handler workerHandler;

    /**
     * Runs on the worker thread after scheduleLoad; it attaches adListener and sets the batch size
     * before calling load, so results reach this controller.
     */
    final Runnable loadAdsTask = new Runnable() {
        @Override
        public final void run() {
            final CacheStore config = host.config;
            adPool.loading = true;
            adLoader.ad.setAdListener(adListener);
            final AdWrapper adLoader2 = adLoader;
            // Set the size of batch requesting to load at one time, from config.
            adLoader2.ad.setBatchSize(MathUtils.clamp(config.get("v3.ad.rule.batch.cnt", 5), 10));
            host.cardCache.onValueChanged(17);
            host.cardCache.onValueChanged(18);
            adLoader2.ad.load();
        }
    };

    /**
     * How long an ad load may run before timeoutTask gives up on it: 30 000 ms.
     */
    final long timeoutMillis = 30 * 1000;

    boolean timedOut = false;

    /**
     * Fires on the worker thread 30 s after scheduleLoad unless an ad callback removed it first.
     * Setting timedOut makes any later callback return early. canFetchMore stays false until
     * takeCards sets it again. deliverPending still runs on mainHandler, so a waiting refresh
     * completes without ads.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            host.cardCache.onValueChanged(19);

            timedOut = true;
            adPool.canFetchMore = false;
            adPool.loading = false;

            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    deliverPending();
                }
            });
        }
    };

    AdWrapper adLoader;
    /**
     * Both callbacks first drop the pending timeout and return if it has already fired, so a late
     * result cannot reach a pool that was given up on.
     */
    NativeAdListener adListener = new NativeAdListener() {
        @Override
        public final void onAdsLoaded(List<NativeAd> ads) {
            workerHandler.removeCallbacks(timeoutTask);
            if (timedOut) {
                return;
            }
            host.cardCache.onValueChanged(20);
            host.cardCache.onValueChanged(21);
            final List<ContentInfo<?>> newAds = AdListUtils.convertNativeAds(ads);
            if (ListUtils.size(newAds) > 0) {
                bridge.getCardCache().onRangeChanged(37, ListUtils.size(newAds));
            }
            adPool.loading = false;
            // Blocks further loads through scheduleLoad until takeCards sets it again.
            adPool.canFetchMore = false;
            adPool.lastUpdate = System.currentTimeMillis();
            lastFillTime = System.currentTimeMillis();
            if (paused) {
                return;
            }

            // The pool's list is captured here and appended to later on mainHandler, on the same
            // thread as deliverPending and the preload insert that follow.
            final List<ContentInfo<?>> existing = adPool.ads;
            if (ListUtils.isEmpty(newAds)) {
                // We got nothing for now.
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (paused) {
                        return;
                    }
                    existing.addAll(newAds);
                    // Drops ads that expired, including any that waited in the pool, before
                    // deliverPending or insertAds use them.
                    int expiredCount = AdListUtils.removeExpiredAds(existing);
                    host.cardCache.onRangeChanged(38, expiredCount);
                    // True only when a pending refresh was consumed; it has then inserted ads
                    // already, so the preload insert below is skipped and ads are not inserted
                    // twice.
                    boolean anyPending = deliverPending();

                    if (preloadEnabled && !anyPending) {
                        // Refresh;
                        if (insertAds(requestedCount, false)) {
                            dispatchEvent(new TaggedValue(100000002, cards));
                        }
                    }
                }
            });
        }

        @Override
        public final void onAdFailed(AdErrorCode errorCode) {
            // Unlike onAdsLoaded, this path calls deliverPending directly on the listener's thread
            // rather than through mainHandler.
            workerHandler.removeCallbacks(timeoutTask);
            if (timedOut) {
                return;
            }
            adPool.loading = false;
            adPool.canFetchMore = false;
            failed = true;
            deliverPending();

            // Record error and reason.
            if (AdErrorCode.NETWORK_NO_FILL == errorCode) {
                host.cardCache.onValueChanged(22);
            }
            host.cardCache.onValueChanged(23);
        }
    };

    /**
     * Two fixed tasks, cache-first and network-only, kept as fields so cancelRefresh can remove
     * them from the worker queue by identity.
     */
    final FetchTask cacheRefreshTask;
    final FetchTask networkRefreshTask;
    /**
     * Set when ads arrive.
     */
    long lastFillTime = 0;
    /**
     * Set each time onCardsLoaded is entered.
     */
    long lastCallbackTime = 0;
    /**
     * Delay of the most recently queued follow-up fetch: 600 000 or 3 600 000 ms.
     */
    long refreshDelay = 0;

    /**
     * The list manager comes from the session delegate and gets the bridge's image loader. The
     * worker handler is created last, so it is ready only once the constructor returns.
     */
    public AtlasDataController(Context context, SessionState settings, SessionHost bridge) {
        cacheRefreshTask = new FetchTask(this, true);
        networkRefreshTask = new FetchTask(this, false);
        this.settings = settings;
        eventBus = settings.eventBus;
        host = bridge.getSession();
        requestFactory = host.delegate.getStyleProvider();
        appContext = context.getApplicationContext();
        this.bridge = bridge;
        bridge.register(this);
        ModuleChain loader = settings.loader;
        BitmapLoader bf = settings.cacheManager;

        dataSource = host.delegate.createListManager(bridge, host, loader);
        dataSource.attach(bridge.getImageLoader(), bf);
        adPool = new AdCollection();

        // Prepare looper of worker thread.
        workerThread = new HandlerThread("atlas-" + host.cacheName + "-worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    CardListManager dataSource;
    public AdCollection adPool;

    /**
     * Returns a copy of the rebuilt cards. On the first call needsRefresh is still true, so the
     * scheduleLoad inside rebuildCards does nothing; only after needsRefresh is cleared does the
     * explicit scheduleLoad start the first ad load, and pendingRefresh makes that load's arrival
     * insert ads.
     */
    public final List<ContentInfo<?>> takeCards() {
        if (needsRefresh) {
            pendingRefresh = true;
        }
        // Allows ad loading again, which a load, failure or timeout switched off.
        adPool.canFetchMore = true;
        // Sized from the old list plus 8 spare slots before the rebuild; the copy is filled after
        // the rebuild.
        final List<ContentInfo<?>> cards = new ArrayList<>(this.cards.size() + 8);
        rebuildCards(true);
        cards.addAll(this.cards);
        if (needsRefresh) {
            needsRefresh = false;
            scheduleLoad();
        }
        loading = false;
        return cards;
    }

    /**
     * Does nothing and returns false without a pending callback. Otherwise it resets
     * requestedCount, rebuilds without the polling filter, answers the callback with code 0 and a
     * copy of the cards, and clears it.
     */
    public final boolean flushPending() {
        if (pendingCallback == null) {
            // No need to refresh. We don't have pending call.
            return false;
        }

        final List<ContentInfo<?>> cards = new ArrayList<>();
        requestedCount = 0;
        rebuildCards(false);
        cards.addAll(this.cards);
        loading = false;
        pendingCallback.onResult(0, cards);
        pendingCallback = null;
        return true;
    }

    /**
     * Flag bit 1 marks a cache-first FetchTask, bit 2 asks only for the refresh event, and bit 4
     * marks a valid response with no ads. The impression and install tagging runs on the caller's
     * thread (worker or request callback), the rest on mainHandler.
     */
    public final void onCardsLoaded(final List<ContentInfo<?>> newCards,
                                    final List<ContentInfo<?>> newAds,
                                    final int flags,
                                    final boolean fromNetwork) {
        final boolean directUpdate = BitUtils.hasFlag(flags, 1);
        final boolean needRefresh = BitUtils.hasFlag(flags, 2);
        final boolean emptyResult = BitUtils.hasFlag(flags, 4);
        // Cleared on the caller's thread; the main-thread pass checks it again, so if another
        // fetch started in between, no follow-up fetch is queued.
        requesting = false;
        lastCallbackTime = System.currentTimeMillis();

        if (newAds != null && newAds.size() > 0) {
            // Locked because calls arrive from both the worker thread and request callbacks, and
            // the cache is filled lazily.
            synchronized (cacheLock) {
                if (this.cardInfoCache == null) {
                    this.cardInfoCache = CacheFileReader.readCache(appContext, host);
                }
                // Try to attach the cached impression state.
                if (this.cardInfoCache != null) {
                    for (ContentInfo<?> ori : newAds) {
                        Object c = ori.content;
                        if (c instanceof CardData) {
                            CardInfo info = ((CardData) c).cardInfo;
                            if (info == null) {
                                continue;
                            }

                            final CardInfo cacheInfo = this.cardInfoCache.get(info.id);
                            // Only active cards found in the cache by id get back their impression
                            // count and start time.
                            if (cacheInfo != null && info.isActive()) {
                                // Recover impression count and start time.
                                info.impressionCount = cacheInfo.impressionCount;
                                info.impressionStartTime = cacheInfo.impressionStartTime;
                                long now = System.currentTimeMillis();
                                // now >= firstShow && currentImpression < maxImpression.
                                if (now >= info.showStartTime && info.impressionCount < info.maxImpressions
                                        && TimeUtils.isValid(info.impressionStartTime, info.impressionWindow)) {
                                    TimeUtils.isValid(info.showStartTime, info.showEndTime);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (newAds != null) {
            // Setup already installed tags for app content.
            for (ContentInfo<?> info : newAds) {
                // Cards of kind 23 whose package is installed get bit 0x10000000 set in viewCount;
                // for example viewCount 3 becomes 0x10000003, and the low bits are kept.
                if (info.content instanceof CardData && info.kind == 23) {
                    CardData pks = (CardData) info.content;
                    if (PackageChecker.isInstalled(appContext, pks.packageName)) {
                        // Already installed.
                        info.viewCount = info.viewCount | 0x10000000;
                    }
                }
            }
        }

        if (paused) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (paused) {
                    return;
                }
                // A failed fetch hands on no cards (null), which setItems does not take.
                if (newCards != null) {
                    dataSource.setItems(newCards);
                }
                final boolean empty = ListUtils.isEmpty(newAds);
                // An empty result with fromNetwork true leaves the current sticky items as they
                // are; any other result replaces them.
                if (!empty || !fromNetwork) {
                    dataSource.setStickyItems(newAds);
                }

                // With bit 2 only the refresh event is posted: no callback is answered and no
                // follow-up fetch is queued, but the completion listener still fires.
                if (needRefresh) {
                    bridge.postEvent(new TaggedValue(100000001));
                } else if (requesting) {
                    // Do not schedule any future task. Channel is busy.
                    return;
                } else {
                    if (!empty) {
                        // A cache-first update with cards posts 100000008 on the EventBus when a
                        // bus exists; otherwise the pending callback is answered with the new
                        // list.
                        if (directUpdate && eventBus != null) {
                            eventBus.post(new TaggedValue(100000008));
                        } else {
                            loading = true;
                            flushPending();
                        }
                        lastRequestTime = System.currentTimeMillis();
                    } else {
                        // An empty direct update leaves the pending callback waiting; otherwise it
                        // gets code 2 when fromNetwork is true and 1 when it is false.
                        if (!directUpdate && pendingCallback != null) {
                            int errorCode = (fromNetwork) ? 2 : 1;
                            pendingCallback.onResult(errorCode, null);
                            pendingCallback = null;
                        }
                    }

                    // Removes both queued tasks before posting one, so at most one delayed fetch
                    // is pending.
                    cancelRefresh();
                    // Shorter delay when a direct update came back empty without the empty-result flag.
                    long delay = directUpdate && empty && !emptyResult ? 10 * 60 * 1000 : 60 * 60 * 1000;
                    // Schedule reloading task.
                    FetchTask task = directUpdate ? cacheRefreshTask : networkRefreshTask;
                    workerHandler.postDelayed(task, delay);
                    refreshDelay = delay;
                }
                if (completionListener != null) {
                    // Cleared before the call, so a listener that installs a new one during
                    // onComplete keeps it.
                    final Callback listener = completionListener;
                    completionListener = null;
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Refills cards from a snapshot, skipping null and expired entries. When polling, cards of
     * kind 18 or 19 are left out until delta cards (base.purify.size, default 5) were added; with
     * delta 5, a kind-18 card in third place is dropped, but one after five kept cards stays. Ads
     * are then inserted in cheap mode, or a load is requested when the pool is empty.
     */
    private void rebuildCards(boolean isPolling) {
        cards.clear();
        adInserted = false;
        final long now = System.currentTimeMillis();

        // Add new records.
        final List<ContentInfo<?>> records = dataSource.snapshot();
        final CacheStore config = host.config;

        int delta = MathUtils.clamp(config.get("base.purify.size", 5), 10);
        int adSize = 0;
        for (ContentInfo<?> isf : records) {
            if (isf == null) {
                continue;
            }
            if (AdViewUtils.isExpired(isf, now)) {
                continue;
            }
            // While polling, ad-type cards are left out until enough cards were added.
            if (isPolling && adTypeFilter.test(isf) && adSize < delta) {
                continue;
            }
            cards.add(isf);
            adSize++;
        }

        if (hasCachedAds()) {
            insertAds(requestedCount, true);
        } else {
            scheduleLoad();
        }
        // Minimal limit of cards is judged by config here.
        final int minCards = MathUtils.clamp(config.get("v3.min.cards.forced", 1), 5);
        // If fewer than minCards survive but the manager holds at least that many, the list is
        // replaced. For example, with the default 1, zero surviving cards and 3 stored items,
        // getRecentItems(1, ...) supplies it.
        if (cards.size() < minCards && dataSource.getItemCount() >= minCards) {
            cards.clear();
            cards.addAll(dataSource.getRecentItems(minCards, isPolling ? adTypeFilter : null));
        }
    }

    /**
     * Puts the first ad at baseOffset and then one after every interval cards, stopping when the
     * pool runs dry. With baseOffset 3, interval 4, cards c0..c9 and a full pool, the result is c0
     * c1 c2 A c3 c4 c5 c6 A c7 c8 c9. Returns true whenever a pass ran, even one that inserted
     * nothing.
     */
    final boolean insertAds(int totalCount, final boolean cheap) {
        boolean result = false;
        final CacheStore config = host.config;
        if (totalCount < 0) {
            totalCount = 0;
        }

        final int baseOffset;
        // Cheap mode ignores totalCount and uses v3.ad.rule.fst.scr (default 1); otherwise
        // v3.ad.rule.fst (default 3) is shifted by totalCount.
        if (cheap) {
            baseOffset = MathUtils.clamp(config.get("v3.ad.rule.fst.scr", 1), 10);
        } else {
            baseOffset = MathUtils.clamp(config.get("v3.ad.rule.fst", 3), 10) + totalCount;
        }
        final int interval = MathUtils.clamp(config.get("v3.ad.rule.interval", 4), 10);

        // Remove expired ads, first.
        int expiredCount = AdListUtils.removeExpiredAds(adPool.ads);
        host.cardCache.onRangeChanged(38, expiredCount);

        // Its result is not used here; the call still requests an ad load when the pool is empty.
        hasCachedAds();
        if (!adInserted && !ListUtils.isEmpty(cards) && cards.size() >= baseOffset && (interval > 0 || baseOffset >= 0)) {
            int inserted = 0;
            int distance = 0;
            boolean shouldInsertAd;

            int nextInsertOffset = baseOffset;
            if (nextInsertOffset < 0) {
                nextInsertOffset = 0;
            }

            // The pool is checked again on every pass, so the loop ends as soon as the last ad is
            // used, which also requests a new load.
            for (int i = 0, j = cards.size(); i < j && hasCachedAds(); ++i) {
                shouldInsertAd = false;
                if (i == nextInsertOffset) {
                    shouldInsertAd = true;
                } else if (inserted > 0 && ++distance >= interval) {
                    shouldInsertAd = true;
                }

                if (shouldInsertAd) {
                    // Insert.
                    final ContentInfo<?> ad = adPool.ads.size() > 0 ? adPool.ads.remove(0) : null;
                    // Once fewer than 2 ads are left, a refill is requested; scheduleLoad itself
                    // starts one only when the pool is empty.
                    if (adPool.size() < 2) {
                        // Start new task of loading.
                        scheduleLoad();
                    }
                    if (ad.content instanceof NativeAd) {
                        final WeakReferenceSet<NativeAd> pool = this.nativeAdPool;
                        final NativeAd nativeAd = (NativeAd) ad.content;
                        if (nativeAd != null) {
                            // The reference set is locked because it is shared with the NativeAd
                            // pool's listener.
                            synchronized (pool.references) {
                                pool.references.add(new WeakReference<>(nativeAd));
                            }
                        }
                    }
                    cards.add(i, ad);
                    ++inserted;
                    // Step over the card that was shifted behind the ad.
                    ++i;
                    // The list grew by one, so the bound is read again.
                    j = cards.size();
                    distance = 0;
                }
            }

            if (inserted > 0) {
                adInserted = true;
                host.cardCache.onRangeChanged(50, inserted);
            }
            result = true;
        }
        return result;
    }

    /**
     * Whether any ad is cached; schedules a load otherwise.
     */
    private boolean hasCachedAds() {
        boolean result;
        if (adPool.size() > 0) {
            result = true;
        } else {
            scheduleLoad();
            result = false;
        }
        return result;
    }

    /**
     * Reads this session's stored response through the ConfigLoader; FetchTask uses it both before
     * and after a request.
     */
    final AdRequest.AdResponse loadResponse() {
        return requestFactory.loadConfig(host);
    }

    /**
     * Fetch more {@link ContentInfo}.
     */
    public final void requestAds(boolean polling) {
        if (!requesting) {
            requesting = true;
            cancelRefresh();
            workerHandler.post(polling ? cacheRefreshTask : networkRefreshTask);
        }
    }

    /**
     * Consumes the pendingRefresh set by takeCards. With preload enabled it inserts ads (cheap
     * mode when settings.pendingCount is at most 0) and posts the updated list. It returns true
     * whenever a refresh was pending, even if no ad went in.
     */
    final boolean deliverPending() {
        if (pendingRefresh) {
            pendingRefresh = false;
            if (preloadEnabled
                    && insertAds(requestedCount, settings.pendingCount.getValue() <= 0)) {
                dispatchEvent(new TaggedValue(100000002, cards));
            }
            return true;
        }
        return false;
    }

    private void scheduleLoad() {
        // Starts a load only after the first takeCards, when no load is running, fetching is
        // allowed and the pool is empty.
        if (!needsRefresh && !adPool.loading && adPool.canFetchMore && adPool.size() <= 0) {
            adPool.loading = true;
            timedOut = false;
            Handler handler = workerHandler;
            Runnable task = loadAdsTask;
            if (handler != null) {
                // Removing before posting keeps a single queued load task.
                handler.removeCallbacks(task);
                handler.post(task);
            }

            // Schedule timeout task.
            Handler handler1 = workerHandler;
            Runnable task1 = timeoutTask;
            handler1.removeCallbacks(task1);
            // The timeout is also removed and posted again, so it always counts 30 s from the
            // latest load.
            handler1.postDelayed(task1, timeoutMillis);
        }
    }

    /**
     * Removes only queued fetches; one already running on the worker still finishes and calls
     * onCardsLoaded.
     */
    public final void cancelRefresh() {
        workerHandler.removeCallbacks(networkRefreshTask);
        workerHandler.removeCallbacks(cacheRefreshTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEventMainThread(TaggedValue event) {
        switch (event.key) {
            case 100000003: {
                // The payload is unboxed as an Integer.
                requestedCount = (Integer) event.payload;
                break;
            }
            case 100000005: {
                preloadEnabled = true;
                break;
            }
            case 100000006: {
                preloadEnabled = false;
                // Also puts the controller back to its first-take state: scheduleLoad stays off
                // until the next takeCards.
                needsRefresh = true;
                break;
            }
        }
    }

    /**
     * Notify the owner.
     */
    private void dispatchEvent(TaggedValue e) {
        bridge.postEvent(e);
    }

    /**
     * Reports impression of the given card to atlas.
     */
    public final void reportImpression(final ContentInfo<?> c) {
        eventBus.post(new TaggedValue(100000010, c));
    }

    /**
     * Holds the controller weakly, so a task waiting in the worker queue does not keep it alive;
     * once the controller is collected, run returns at once.
     */
    static final class FetchTask implements Runnable {
        private final WeakReference<AtlasDataController> controllerRef;

        /**
         * Whether to start from the cached response before requesting.
         */
        boolean fromCache;

        public FetchTask(AtlasDataController controller, boolean fromCache) {
            this.controllerRef = new WeakReference<>(controller);
            this.fromCache = fromCache;
        }

        @Override
        public final void run() {
            final AtlasDataController controller = this.controllerRef.get();
            if (controller == null) {
                return;
            }
            if (controller.paused) {
                // A paused run clears requesting without calling onCardsLoaded, so no follow-up
                // fetch is queued.
                controller.requesting = false;
                return;
            }
            controller.requesting = true;
            AdRequest.AdResponse response = null;
            boolean hasAds = false;
            boolean refresh = false;
            LinkedList<ContentInfo<?>> cards = null;
            LinkedList<ContentInfo<?>> ads = null;
            try {
                ContextHolder.minerva();
                final AdRequest.RequestParams params = new AdRequest.RequestParams();
                params.loadMore = controller.request.loadMore;
                controller.request.loadMore = false;
                // Whether a valid cached response is used.
                boolean useCached = false;
                long now = System.currentTimeMillis();
                final CacheStore cs = controller.host.config;
                // The configured reset interval (default 3600 s) is held to 300..86400 s; a
                // setting of 60 gives 300 s. A reset is requested when more time has passed, or
                // when the clock now reads earlier than the last request.
                if (now < controller.lastRequestTime || (now - controller.lastRequestTime)
                        > Math.min(86400L, Math.max(300L, cs.get("v3.req.reset.interval", 3600)))
                        * 1000L) {
                    // Reset conditions.
                    params.reset = true;
                }
                if (this.fromCache) {
                    // Load the cached response first.
                    response = controller.loadResponse();
                    if (AdRequest.isValid(response)) {
                        controller.lastConfig = response.config;
                        useCached = true;
                        hasAds = true;
                    } else {
                        hasAds = false;
                    }
                } else {
                    if (controller.dataSource.getItemCount() <= 0) {
                        controller.loadResponse();
                    }
                    hasAds = false;
                }

                boolean uploadFailed = false;
                try {
                    // Wait for the request unless a cached response with ads is used.
                    boolean awaitResult;
                    // A cached response with status 0 and ads is delivered right away. The request
                    // then runs in the background, and its listener reports later through
                    // onCardsLoaded with bit 2.
                    if (useCached && response.status == 0 && response.ads.size() > 0) {
                        awaitResult = false;
                    } else {
                        awaitResult = true;
                    }

                    final AtlasSession session = controller.host;
                    session.cardCache.onValueChanged(16);
                    ConfigLoader loader = controller.requestFactory;
                    final AdRequest.AdConfig lc = controller.lastConfig != null && controller.lastConfig.enabled ? controller.lastConfig : null;
                    // Runs when the request answers; only a success with a result, while not
                    // paused and with at least one ad, reaches onCardsLoaded.
                    final NoOpResultListener listener = !awaitResult ? new NoOpResultListener() {
                        @Override
                        public final void onResult(final int errorCode, Object obj) {
                            final AdRequest.AdResponse result = (AdRequest.AdResponse) obj;
                            if (errorCode == 0 && !controller.paused && result != null) {
                                final LinkedList<ContentInfo<?>> cards = new LinkedList<>();
                                final LinkedList<ContentInfo<?>> ads = new LinkedList<>();
                                CardDataConverter.convertCards(session, result.cards, cards);
                                CardDataConverter.convertCards(session, result.ads, ads);
                                controller.lastConfig = result.config;
                                if (ads.size() > 0) {
                                    controller.onCardsLoaded(cards, ads, 2, result.status != 0);
                                }
                            }
                        }
                    } : null;
                    UploadTask helper;
                    helper = new UploadTask(session, loader.properties.getProperty("1"),
                            new AdRequest(loader.requestUrl,
                                    loader.requestKey,
                                    lc,
                                    params,
                                    listener,
                                    session));
                    Future future = UploadTask.executor.submit(helper);
                    // Blocks the worker until the upload task ends; a positive result re-reads the
                    // stored response, and any other result keeps the response read before, which
                    // may be null.
                    if (awaitResult && ((Integer) future.get()).intValue() > 0) {
                        response = controller.loadResponse();
                    }
                } catch (Exception e) {
                    // Deliver whatever was loaded so far.
                    uploadFailed = true;
                }
                // From here hasAds means only that the response is valid; bit 4 below separates a
                // valid response that has no ads.
                hasAds = AdRequest.isValid(response);
                if (hasAds) {
                    controller.lastConfig = response.config;
                    refresh = response.status != 0;
                    cards = new LinkedList<>();
                    CardDataConverter.convertCards(controller.host, response.cards, cards);
                    ads = new LinkedList<>();
                    CardDataConverter.convertCards(controller.host, response.ads, ads);
                } else if (!uploadFailed) {
                    refresh = true;
                }
            } catch (Exception e) {
                // After an outer failure, cards and ads may still be null; onCardsLoaded is called
                // anyway, so requesting is cleared.
                refresh = false;
            }
            int flags = 0;
            if (this.fromCache) {
                flags |= 1;
            }
            if (ListUtils.isEmpty(ads) && hasAds) {
                flags |= 4;
            }
            controller.onCardsLoaded(cards, ads, flags, refresh);
        }
    }

    /**
     * Callback of items loading.
     */
    public interface Callback {

        /**
         * Called when loading request finished.
         */
        void onComplete();
    }
}
