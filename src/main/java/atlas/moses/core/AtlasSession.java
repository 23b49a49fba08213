/*
 * Builds a session's shared objects from a cache name and binds them to an AtlasInfoFlow view. The
 * first bindFlow call creates a weak host, module chain, SessionState and data controller, then
 * fills the flow: it inflates the layout, finds child views, writes screen-based measurements into
 * the shared AtlasLayoutArgs, and attaches a card adapter with a load-more footer. config and
 * delegate must be set before bindFlow. When the data controller's host reports mode 2, the ready
 * callback waits for an ad request to complete; otherwise it runs at once.
 */
package atlas.moses.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import atlas.moses.AtlasDefaults;
import atlas.moses.R;
import atlas.moses.ad.AdWrapper;
import atlas.moses.storage.CacheStore;
import atlas.moses.listener.NoOpListener;
import atlas.moses.listener.ValueListener;
import atlas.moses.chain.Module;
import atlas.moses.chain.ModuleChain;
import atlas.moses.chain.ModuleNode;
import atlas.moses.view.AtlasInfoFlow;
import atlas.moses.view.LoadMoreClickListener;
import atlas.moses.view.AtlasLayoutArgs;
import atlas.moses.view.flow.AtlasCardAdapter;
import atlas.moses.view.flow.AtlasHeadlineContainerView;
import atlas.moses.view.flow.AtlasInfoFlowCoordinatorLayout;
import atlas.moses.view.flow.AtlasInfoFlowHandleView;
import atlas.moses.view.flow.AtlasInfoFlowRecyclerView;
import atlas.moses.view.flow.AtlasLoadMoreView;

import atlas.moses.core.Callback;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.uma.error.UmaException;
import org.uma.graphics.NavigationInfo;
import org.uma.graphics.ScreenLevel;
import org.uma.graphics.device.DeviceInfo;
import org.uma.graphics.view.EnhancedLinearLayoutManager;
import org.uma.scroll.LoadMoreController;
import org.uma.utils.DimensionUtils;

public final class AtlasSession {
    /**
     * Used by the constructor to build cacheDir, cacheTag and propFileName, and by bindFlow to
     * build the SessionKey.
     */
    public final String cacheName;
    public FlowAdapter delegate;
    public final Context context;
    /**
     * The constructor sets this to 1. Elsewhere, mode 2 keeps the handle view and makes bindFlow
     * request ads before reporting readiness.
     */
    public final int mode;
    /**
     * Must be non-null before bindFlow, which throws UmaException if it is missing.
     */
    public CacheStore config;
    public AtlasDataController dataController;
    /**
     * If nothing was injected before the first bind, bindFlow fills this with a NoOpListener.
     */
    public ValueListener cardCache;
    public SessionState dataHolder;
    ModuleChain loader;
    /**
     * Created lazily by WeakSessionHost.getStyle; bindFlow writes its measurements into this same
     * instance.
     */
    AtlasLayoutArgs flowStyle;
    String cacheDir;
    String cacheTag;
    /**
     * The constructor overwrites this default; for example, cacheName "news" gives "newssrv.prop".
     */
    public String propFileName = "atlassrv.prop";
    EventBus eventBus;
    int themeId = AtlasDefaults.THEME_ID;
    private SessionKey key;
    private CardListManager listManager;
    /**
     * Stays null until the first bindFlow. Its null check makes loader, dataHolder and
     * dataController get built only once per session.
     */
    private SessionHost host;
    private float threshold = 0.15f;
    public final LinkedHashMap<Class<? extends ModuleNode>, Class<? extends Module>>
            cardTypeMap = new LinkedHashMap<>();
    /**
     * bindFlow inflates this layout into the flow, so change it before binding.
     */
    public int layoutResId = R.layout.atlas_info_flow_view;

    /**
     * For cacheName "news", cacheDir becomes "cache/news" and cacheTag becomes "at_c_news". Each
     * session gets its own EventBus instance rather than a process-wide one.
     */
    public AtlasSession(Activity activity, String cacheName) {
        this.cacheName = cacheName;
        mode = 1;
        context = activity;

        eventBus = new EventBus();
        cacheDir = "cache/" + cacheName;
        cacheTag = "at_c_" + cacheName;
        propFileName = cacheName + "srv" + ".prop";
    }

    /**
     * Can be called more than once: the null checks reuse objects already built. flow may be null,
     * in which case only the data and ad setup runs. Returns the session's SessionState.
     */
    public final SessionState bindFlow(AtlasInfoFlow flow,
            final Callback<? super AtlasSession> readyCallback) {
        // The host is created first because ModuleChain, SessionState and AtlasDataController all
        // take it. SessionState reads session.loader in its constructor, so loader must be
        // assigned before it.
        if (host == null) {
            WeakSessionHost host = new WeakSessionHost(this);
            this.host = host;
            loader = new ModuleChain(host, this);
            this.dataHolder = new SessionState(host, this);
            dataController = new AtlasDataController(context, dataHolder, host);
        }

        // This check runs after the host objects are built. A throw here leaves those objects in
        // place, and a later call skips rebuilding them.
        if (config == null) {
            throw new UmaException("Buggy! No prop file injected!");
        }

        if (key == null) {
            key = new SessionKey(cacheName);
        }

        if (listManager == null) {
            listManager = new CardListManager(host, this, loader);
        }

        if (cardCache == null) {
            cardCache = new NoOpListener();
        }

        // A null delegate fails here with a NullPointerException. Because the host is reused,
        // every bind passes the same host.
        delegate.attachHost(host);
        final SessionState holder = this.dataHolder;
        holder.listManager = listManager;
        holder.loader.init();

        // SessionState carries its own reference to the controller, so it is copied from the
        // session on each bind.
        holder.dataController = holder.session.dataController;

        if (flow != null) {
            Context ctx = flow.getContext();
            flow.statsManager = holder.host;
            flow.dataController = holder.dataController;
            flow.settings = holder.listManager;
            flow.eventBus = holder.eventBus;

            // The flow subscribes to the session's private bus, not a global one.
            flow.eventBus.register(flow);
            // This resolves back to this session through the weak host; it cannot be collected
            // while this method is running on it.
            flow.appContext = flow.statsManager.getSession();
            // The flow is the inflation root, so the findViewById calls below search the inflated
            // children.
            LayoutInflater.from(flow.getContext()).inflate(flow.appContext.layoutResId, flow);
            flow.coordinatorLayout = (AtlasInfoFlowCoordinatorLayout)
                    flow.findViewById(R.id.atlas_coordinator_layout);
            flow.appBarLayout = (AppBarLayout) flow.findViewById(R.id.atlas_app_bar_layout);

            flow.handleView = (AtlasInfoFlowHandleView) flow.findViewById(R.id.atlas_handle_view);
            // The handle view survives only in mode 2. Otherwise it is hidden and set to null, so
            // later null checks skip it.
            if (flow.appContext.mode != 2 && flow.handleView != null) {
                flow.handleView.setVisibility(View.GONE);
                flow.handleView = null;
            }
            flow.headlineContainer =
                    (AtlasHeadlineContainerView) flow.findViewById(R.id.atlas_headline_container);
            if (flow.headlineContainer != null) {
                flow.headlineContainer.setLoader(flow.statsManager.getImageLoader());
                flow.headlineContainer.setControllerProxy(flow.statsManager);
            }
            flow.recyclerView = (AtlasInfoFlowRecyclerView) flow.findViewById(R.id.atlas_recycler_view);
            flow.recyclerView.setItemAnimator(null);
            flow.recyclerView.addOnScrollListener(flow.scrollListener);

            flow.recyclerView.setItemAnimator(new DefaultItemAnimator());
            flow.recyclerView.setHasFixedSize(false);
            LinearLayoutManager linearLayoutManager = new EnhancedLinearLayoutManager(ctx);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            flow.recyclerView.setLayoutManager(linearLayoutManager);

            flow.setOnClickListener(flow);

            //dimension
            flow.layoutArgs = flow.statsManager.getStyle();
            ctx = flow.getContext();
            ScreenLevel.getInstance().getLevel();

            flow.layoutArgs.navigationBarHeight = NavigationInfo.getInstance(ctx).navigationBarHeight;
            Resources resources = flow.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // With no navigation bar, bottomInset keeps whatever value it already had.
            if (flow.layoutArgs.navigationBarHeight > 0) {
                flow.layoutArgs.bottomInset = flow.layoutArgs.navigationBarHeight;
            }
            // The navigation bar height is included here; the header overlap is subtracted later.
            // For example, 200 + 96 - 24 gives a final appBarHeight of 272.
            flow.layoutArgs.appBarHeight =
                    resources.getDimensionPixelSize(R.dimen.atlas_app_bar_height)
                            + flow.layoutArgs.navigationBarHeight;
            flow.layoutArgs.statusBarHeight =
                    resources.getDimensionPixelSize(R.dimen.uma_system_status_bar_height);
            flow.layoutArgs.screenHeight = dm.heightPixels;

            WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            // getRealSize includes system decorations, while the older getSize path excludes them,
            // so on older devices screenLongSide can be smaller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                manager.getDefaultDisplay().getRealSize(point);
            } else {
                Display display = manager.getDefaultDisplay();
                display.getSize(point);
            }

            // For example, a 1080x1920 screen gives 1920.
            flow.layoutArgs.screenLongSide = Math.max(point.x, point.y);
            flow.layoutArgs.screenHeight = dm.heightPixels;

            flow.layoutArgs.isTablet = DeviceInfo.isTablet(ctx);
            flow.layoutArgs.handleHeight = DimensionUtils.dpToPx(ctx, 56f);

            // The corner radius is nonzero only below API 21; from API 21 up it is 0.
            flow.layoutArgs.cornerRadius = Build.VERSION.SDK_INT < 21
                    ? resources.getDimensionPixelSize(R.dimen.atlas_corner_radius)
                    : 0;
            flow.layoutArgs.screenWidth = dm.widthPixels;
            flow.layoutArgs.padding = resources.getDimensionPixelSize(R.dimen.uma_padding);

            int extraPadding = resources.getDimensionPixelSize(R.dimen.uma_padding_extra_small);
            // The cover is 7/16 of the usable width. For example, width 1080 with extra padding 8
            // gives 1064 / 16 * 7 = 465.5, truncated to 465.
            flow.layoutArgs.coverHeight =
                    (int) ((flow.layoutArgs.screenWidth - extraPadding * 2) / 16f * 7f);

            int margin = ctx.getResources().getDimensionPixelSize(R.dimen.atlas_card_margin);
            flow.layoutArgs.marginStart = margin;
            flow.layoutArgs.marginTop = margin;
            flow.layoutArgs.cardSpacing = DimensionUtils.dpToPx(ctx, 4f);
            // When a navigation bar is present, the top margin is dropped.
            if (flow.layoutArgs.navigationBarHeight > 0) {
                flow.layoutArgs.marginTop = 0;
            }

            flow.layoutArgs.anchorIndex = -1;
            flow.layoutArgs.cardMarginBottom = margin;

            if (flow.coordinatorLayout != null) {
                // Keeps the existing left, top and right padding and replaces only the bottom with
                // the navigation bar height.
                flow.coordinatorLayout.setPadding(flow.coordinatorLayout.getPaddingLeft(),
                        flow.coordinatorLayout.getPaddingTop(),
                        flow.coordinatorLayout.getPaddingRight(),
                        flow.layoutArgs.navigationBarHeight);
            }
            flow.adapter = new AtlasCardAdapter(flow.statsManager);

            flow.loadingView = new AtlasLoadMoreView(ctx);
            flow.loadingView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            flow.loadingView.setLoadMoreListener(new LoadMoreClickListener(flow));
            // The load-more view is the adapter's footer, and tapping it goes to the flow through
            // LoadMoreClickListener.
            flow.adapter.setFooterView(flow.loadingView);

            flow.pendingLoader = new LoadMoreController(flow.recyclerView, flow);
            flow.pendingLoader.threshold = 1;

            flow.setOnClickListener(flow);
            flow.headerOffset =
                    (int) flow.getResources().getDimension(R.dimen.atlas_list_overlap_height);
            // Runs after headerOffset is read, so the app bar height in the shared args excludes
            // the list overlap.
            flow.layoutArgs.appBarHeight = flow.layoutArgs.appBarHeight - flow.headerOffset;
            if (flow.handleView != null) {
                flow.handleView.setControllerProxy(flow.statsManager);
                flow.handleView.setLayoutArgs(flow.layoutArgs);
            }
        }

        // Unpauses the controller and builds a fresh ad loader from the current ad settings on
        // every bind.
        holder.dataController.paused = false;
        org.galvalor.stark.nativeads.NativeAdConfig.Settings settings =
                holder.dataController.host.delegate.getAdSettings();
        holder.dataController.adLoader = new AdWrapper(settings);
        // Exceptions thrown by readyCallback are swallowed, so they never reach the data
        // controller.
        AtlasDataController.Callback callback = new AtlasDataController.Callback() {
            @Override
            public final void onComplete() {
                if (readyCallback != null) {
                    try {
                        readyCallback.onResult(holder.session);
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        // In mode 2, readiness is reported when the ad request completes. Otherwise the callback
        // runs synchronously before this method returns.
        if (holder.dataController.host.mode == 2) {
            holder.dataController.completionListener = callback;
            holder.dataController.requestAds(true);
        } else {
            callback.onComplete();
        }
        return dataHolder;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
}
