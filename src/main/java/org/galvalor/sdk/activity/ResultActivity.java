/*
 * Shows a result screen as a vertical list with a default row and a banner row, and fills the
 * banner row with a native ad. On each resume it works on the shared AdLoader singleton directly.
 * If the ad limiter and the reload interval allow, it either hands over the first cached ad that
 * is still usable or starts a new request, and AdReadyCallback delivers the ad to the adapter.
 * Statistics events go to StatsLogger throughout the lifecycle, and the static statusCode records
 * the last lifecycle step reached. onDestroy detaches the loader and its callback, and it stops
 * the animations, timers and battery monitoring of the charging rows still attached.
 */
package org.galvalor.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.sdk.R;
import org.galvalor.sdk.ad.ChargingLockerAdConfig;
import org.galvalor.sdk.ad.AdLimiter;
import org.galvalor.sdk.ad.AdLoader;
import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;
import org.galvalor.sdk.batterylocker.monitor.ChargingAlertPresenter;
import org.galvalor.sdk.flow.FlowAdapter;
import org.galvalor.sdk.flow.holder.ChargingViewHolder;
import org.galvalor.sdk.flow.item.FlowItem;
import org.galvalor.sdk.flow.item.FlowItemBanner;
import org.galvalor.sdk.flow.item.FlowItemDefault;
import org.galvalor.sdk.router.ActivityRouter;
import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.sdk.view.BatteryChargingView;
import org.galvalor.sdk.view.Titlebar;
import org.galvalor.stark.nativeads.AdRequest;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.sdk.ad.AdShowCallback;

public class ResultActivity extends Activity implements Titlebar.TitlebarListener {
    /**
     * Publicly readable lifecycle marker shared by all instances: onCreate, onStart, onResume,
     * onPause, onStop and onDestroy each overwrite it with their own value, so it keeps this
     * initial value only until the first onCreate.
     */
    public static int statusCode = 3000047;
    FlowAdapter adapter;
    private Context appContext;
    /**
     * Ad last delivered through AdReadyCallback; onDestroy releases it only if it was clicked,
     * impressed or expired by then.
     */
    NativeAd nativeAd;
    private RecyclerView recyclerView;
    private Titlebar titlebar;
    /**
     * Row models in display order, default row first and banner row second; the adapter is built
     * on this same list.
     */
    private List<FlowItem> items = new ArrayList();
    /**
     * Set by AdReadyCallback.onAdClicked and by the first impression that AdStatsListener reports
     * while it is false; reset in onCreate and onNewIntent; read in onResume and onDestroy to
     * choose which event to log.
     */
    boolean adClicked = false;

    /**
     * Returns true only if startActivity returned without throwing; a null context or any
     * exception gives false.
     */
    public static boolean launch(Context context, boolean isPlugin) {
        boolean success = false;
        if (context != null) {
            try {
                Intent intent = new Intent(context, ResultActivity.class);
                // NEW_TASK is needed because context may be an application or service context
                // rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_plugin", isPlugin);
                intent.putExtras(bundle);
                context.startActivity(intent);
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * A relaunch of an existing instance arrives here instead of onCreate, so the stored intent is
     * replaced before reportSource reads it, and the click flag starts over for the new visit.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        StatsLogger.logEvent(66);
        this.adClicked = false;
        reportSource();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        reportSource();
        StatsLogger.logEvent(66);
        statusCode = 3000041;
        this.appContext = getApplicationContext();
        this.recyclerView = (RecyclerView) findViewById(R.id.flow_recyclerView);
        this.titlebar = (Titlebar) findViewById(R.id.toolbar);
        this.titlebar.setTitlebarListener(this);
        this.items.add(new FlowItemDefault());
        this.items.add(new FlowItemBanner());
        this.adapter = new FlowAdapter(this.items);
        this.recyclerView.setAdapter(this.adapter);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal, non-reversed
        // item order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.appContext, 1, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adClicked = false;
    }

    private void reportSource() {
        // The event is logged only when the launching intent carries A_From_Type equal to 1; a
        // missing extra reads as -1 and logs nothing.
        if (getIntent().getIntExtra("A_From_Type", -1) == 1) {
            StatsLogger.logEvent(87);
        }
    }

    protected void onStart() {
        super.onStart();
        statusCode = 3000042;
    }

    protected void onResume() {
        super.onResume();
        // The singleton's listener is replaced only when a load attempt goes ahead, so a skipped
        // attempt leaves whatever listener it already held.
        AdLoader instance = AdLoader.getInstance(this.appContext);
        AdReadyCallback adListener = new AdReadyCallback(this);
        // While the limiter reports limited, nothing is served or loaded; only the adClicked check
        // at the end still runs.
        if (!AdLimiter.getInstance(instance.context).isLimited()) {
            long now = System.currentTimeMillis();
            long elapsed = now - instance.lastLoadTime;
            // Example: last load at 10000 ms, interval 30000 ms, now 25000 ms gives elapsed 15000,
            // which is within the interval, so nothing loads; at 40001 ms it passes. An elapsed
            // time exactly equal to the interval still blocks.
            long interval = ChargingLockerAdConfig.getInstance(instance.context).getIntervalMillis(4);
            // A new load is allowed once the interval has passed or the clock went back
            boolean intervalPassed = !(now > instance.lastLoadTime && elapsed <= interval);
            // Even after the interval has passed, a request that is still loading is left alone; a
            // new attempt needs either no loader or an idle one.
            if (intervalPassed && (instance.loader == null || !instance.loader.request.isLoading())) {
                instance.listener = adListener;
                StatsLogger.logEvent(71);
                // Serve a cached ad if it is still usable, otherwise request a new one
                boolean served = false;
                // Only the head of the cache is examined on each resume. An unusable head is
                // destroyed and removed, and a fresh request follows in the same call.
                if (instance.cachedAds.size() > 0) {
                    NativeAd cachedAd = instance.cachedAds.get(0);
                    StatsLogger.logEvent(75);
                    if (cachedAd != null && !cachedAd.isExpired() && !cachedAd.isImpressed() && !cachedAd.isDestroyed() && !cachedAd.isClicked()) {
                        // The listener was set just above, so a usable cached ad is delivered at
                        // once and removed from the cache so it cannot be handed out again.
                        if (instance.listener != null) {
                            StatsLogger.logEvent(79);
                            instance.listener.onAdReady(cachedAd);
                            instance.cachedAds.remove(cachedAd);
                        }
                        served = true;
                    } else {
                        StatsLogger.logEvent(78);
                        if (cachedAd != null) {
                            AdLoader.destroyAd(cachedAd);
                            instance.cachedAds.remove(cachedAd);
                        }
                    }
                }
                if (!served) {
                    // The old request is detached before it is destroyed, so none of its callbacks
                    // reach the loader's listener afterwards.
                    if (instance.loader != null) {
                        instance.loader.setListener(null);
                        instance.loader.request.destroy();
                    }
                    // Every setting is read with argument 4, the same argument used for the
                    // interval check above.
                    ChargingLockerAdConfig config = ChargingLockerAdConfig.getInstance(instance.context);
                    String strategy = config.getStrategy(4);
                    long strategyTimeout = config.getTimeoutMillis(4);
                    long waitTime = config.getBestWaitingTime(4);
                    boolean prepareIcon = config.isPrepareIcon(4);
                    boolean prepareBanner = config.isPrepareBanner(4);
                    AdRequestBuilder.Builder loaderBuilder = new AdRequestBuilder.Builder(instance.context, instance.unitId).setAdStrategy(strategy, strategyTimeout);
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    requestBuilder.prepareIcon = prepareIcon;
                    requestBuilder.waitTime = waitTime;
                    requestBuilder.prepareBanner = prepareBanner;
                    instance.loader = loaderBuilder.setRequest(requestBuilder.build()).build();
                    instance.loader.setListener(new AdLoader.RequestListener(instance));
                    instance.loader.request.load();
                    StatsLogger.logEvent(77);
                    // The time is stamped after the request starts, so the next interval is
                    // measured from this attempt whether or not it succeeds. Serving a cached ad
                    // does not restart the interval.
                    instance.lastLoadTime = System.currentTimeMillis();
                }
            }
        }
        if (this.adClicked) {
            StatsLogger.logEvent(82);
        }
        statusCode = 3000043;
    }

    protected void onPause() {
        super.onPause();
        statusCode = 3000044;
    }

    protected void onStop() {
        super.onStop();
        statusCode = 3000045;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Exactly one of these two events is logged for each destroyed instance, chosen by
        // adClicked.
        if (!this.adClicked) {
            StatsLogger.logEvent(80);
        } else {
            StatsLogger.logEvent(81);
        }
        statusCode = 3000046;
        // An ad that is not yet clicked, impressed or expired is not destroyed here. A destroyed
        // ad first loses its listener and view binding.
        if (this.nativeAd != null && (this.nativeAd.isClicked() || this.nativeAd.isImpressed() || this.nativeAd.isExpired())) {
            this.nativeAd.setNativeAdListener((NativeAd.NativeAdListener) null);
            this.nativeAd.bindView((View) null);
            this.nativeAd.destroy();
        }
        AdLoader instance = AdLoader.getInstance(this.appContext);
        // The loader and its listener outlive this activity, and the AdReadyCallback set in
        // onResume holds this activity, so both are cleared to stop deliveries to a finished
        // screen.
        if (instance.loader != null) {
            instance.loader.setListener(null);
            instance.loader.request.destroy();
        }
        if (instance.listener != null) {
            instance.listener = null;
        }
        // Any exception ends the teardown silently, and later rows are left as they are.
        try {
            // Only rows currently attached to the layout manager are visited; detached or recycled
            // holders are not reached.
            for (int i = 0; i < this.recyclerView.getLayoutManager().getChildCount(); i++) {
                View view = this.recyclerView.getLayoutManager().getChildAt(i);
                if (view != null) {
                    RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);
                    if (holder instanceof ChargingViewHolder) {
                        BatteryChargingView pluggedChargingView = ((ChargingViewHolder) holder).chargingView;
                        // The presenter loses its listener, its time monitor is cleared, and it is
                        // unregistered from the battery monitor's event bus; the monitor is
                        // switched to inactive after an idle tick is scheduled.
                        if (pluggedChargingView.presenter != null) {
                            ChargingAlertPresenter presenter = pluggedChargingView.presenter;
                            presenter.listener = null;
                            BatteryMonitor monitor = BatteryMonitor.getInstance(presenter.context);
                            monitor.scheduleIdleTick();
                            monitor.setActive(false);
                            presenter.timeMonitor.listener = null;
                            presenter.timeMonitor.clearCallbacks();
                            BatteryMonitor.getInstance(presenter.context.getApplicationContext()).eventBus.unregister(presenter);
                            pluggedChargingView.presenter.listener = null;
                        }
                        // The animator, progress view and handler are stopped so that no pending
                        // callback touches the view after the activity is gone.
                        if (pluggedChargingView.animator != null) {
                            pluggedChargingView.animator.cancel();
                            pluggedChargingView.animator.listener = null;
                        }
                        if (pluggedChargingView.progressView != null) {
                            pluggedChargingView.progressView.animating = false;
                            pluggedChargingView.progressView.setOnProgressListener(null);
                        }
                        if (pluggedChargingView.handler != null) {
                            pluggedChargingView.handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCloseClicked() {
        // Finishes first, then opens the router's target activity in a new task. A null target
        // only closes the screen, and a failed start is ignored.
        finish();
        Class<?> providerClass = ActivityRouter.getTargetActivity();
        if (providerClass != null) {
            Intent intent = new Intent(getApplicationContext(), providerClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives the result screen's ad: keeps it, shows it in the banner row and listens to it.
     */
    static final class AdReadyCallback implements AdShowCallback {
        final ResultActivity activity;

        AdReadyCallback(ResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onAdReady(NativeAd ad) {
            activity.nativeAd = ad;
            ad.setNativeAdListener(new AdStatsListener(this));
            activity.adapter.setBannerAd(ad);
        }

        @Override
        public final void onAdClicked() {
            // Marks the click so onResume and onDestroy log their clicked variants.
            activity.adClicked = true;
        }
    }

    /**
     * Logs a fixed event for each click. For each impression it logs one common event and then a
     * second event, which differs depending on whether adClicked was still unset.
     */
    static final class AdStatsListener implements NativeAd.NativeAdListener {
        final AdReadyCallback parent;

        AdStatsListener(AdReadyCallback parent) {
            this.parent = parent;
        }

        @Override
        public final void onClick(View view) {
            StatsLogger.logEvent(73);
        }

        @Override
        public final void onImpressed(View view) {
            StatsLogger.logEvent(72);
            if (!this.parent.activity.adClicked) {
                this.parent.activity.adClicked = true;
                StatsLogger.logEvent(84);
                return;
            }
            StatsLogger.logEvent(83);
        }
    }
}
