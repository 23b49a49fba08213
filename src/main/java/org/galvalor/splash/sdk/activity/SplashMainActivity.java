/*
 * Decides at launch whether to show a splash screen, which one, and when to close it. onCreate
 * first throttles by a remotely configured minimum interval kept in shared preferences. It then
 * either hands off to SplashStarkActivity, shows the welcome view, or walks a flatbuffer ad list
 * from AdDataLoader and shows the first item whose checks pass. The activity registers itself in
 * SplashHost's static callback fields so the shown views can report finish, skip, pending or
 * click. Those callbacks end the activity and notify the SplashListener taken from SplashDefaults,
 * and onDestroy unregisters the activity and stops each view's countdown and queued handler work.
 */
package org.galvalor.splash.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.nio.ByteBuffer;

import org.galvalor.splash.sdk.R;
import org.galvalor.splash.sdk.config.RemoteConfig;
import org.galvalor.splash.sdk.core.SplashDefaults;
import org.galvalor.splash.sdk.core.SplashHost;
import org.galvalor.splash.sdk.core.SplashListener;
import org.galvalor.splash.sdk.model.AdItem;
import org.galvalor.splash.sdk.model.AdList;
import org.galvalor.splash.sdk.service.SplashLoadDataService;
import org.galvalor.splash.sdk.stark.SplashStarkActivity;
import org.galvalor.splash.sdk.stark.StarkConfig;
import org.galvalor.splash.sdk.stats.StatsReporter;
import org.galvalor.splash.sdk.util.AdDataLoader;
import org.galvalor.splash.sdk.util.PrefsUtil;
import org.galvalor.splash.sdk.view.EventSplashView;
import org.galvalor.splash.sdk.view.NativeAdView;
import org.galvalor.splash.sdk.view.UpdateSplashView;
import org.galvalor.splash.sdk.view.WelcomeSplashView;
import org.galvalor.splash.sdk.view.WelcomeDismissTask;

/**
 * Registered in onCreate as both SplashHost callbacks and unregistered in onDestroy only while
 * still the registered instance.
 */
public class SplashMainActivity extends Activity implements SplashHost.Callback {

    private FrameLayout parentLayout;
    /**
     * Set by onPending, and so by onAdClick; onResume then finishes the splash, so the activity
     * closes when the user returns instead of while they are away.
     */
    private boolean finishPending;
    private Context context;
    /**
     * The ad views are kept in fields so onDestroy can stop their countdowns and handler messages;
     * the ad loop breaks after showing one, so at most one of the three is created per onCreate.
     */
    private UpdateSplashView cardView;
    private WelcomeSplashView defaultView;
    private EventSplashView barView;
    private NativeAdView circleView;
    /**
     * Becomes true once an ad view is added; if the loop ends with it still false, the default
     * splash is shown instead.
     */
    private boolean adShown;
    private AdList adList;
    private FrameLayout.LayoutParams layoutParams;
    private SplashListener listener;
    private Typeface typeface;
    /**
     * Read from preferences with a default of true, so it is true only until the first launch
     * clears it.
     */
    private boolean firstEnter;
    private View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getApplicationContext();
        listener = SplashDefaults.listener;
        // The remote value is in minutes with a default of 1, and a negative value falls back to
        // 1: 5 gives 5*60*1000 = 300000 ms, and -3 gives 60000 ms.
        long time = RemoteConfig.getInstance(context).getLong("sw.show.interval.time.min", 1L);
        final long interval = (time >= 0 ? time : 1) * 60 * 1000;
        final long lastTime = PrefsUtil.getLong("splash_window_file_name", context, "sp.last.show.sp.time", 0L);
        final long now = System.currentTimeMillis();
        // Dismisses only when the last show lies in the past and within the interval. With 300000
        // ms, a show 120000 ms ago dismisses and one 400000 ms ago continues. A stored time in the
        // future, or a zero interval, never dismisses.
        boolean needDismiss = now > lastTime && now - lastTime < interval;
        if (needDismiss) {
            finishSplash();
        } else {
            // With sp.enable not 1, the splash continues only when StarkConfig is enabled;
            // showDefaultSplash then runs before the layout exists, so with a listener set the
            // parentLayout null check makes it do nothing and the flow below continues.
            if (RemoteConfig.getInstance(context).getInt("sp.enable", 0) != 1) {
                if (StarkConfig.getInstance(context).isEnabled()) {
                    // Records the show time that the interval check reads on the next launch; the
                    // branch below records it the same way.
                    PrefsUtil.putLong("splash_window_file_name", context, "sp.last.show.sp.time", System.currentTimeMillis());
                    showDefaultSplash();
                } else {
                    finishSplash();
                    return;
                }
            } else {
                PrefsUtil.putLong("splash_window_file_name", context, "sp.last.show.sp.time", System.currentTimeMillis());
            }

            setContentView(R.layout.activity_splash_layout);

            // Background loading starts only when ad.enable is 1; the selection below reads
            // AdDataLoader directly and does not wait for it.
            if (RemoteConfig.getInstance(context).getInt("ad.enable", 0) == 1) {
                SplashLoadDataService.start(context);
            }

            // Registered before any view is shown, because showDefaultSplash copies
            // SplashHost.callback into the welcome view.
            SplashHost.callback = this;
            SplashHost.defaultCallback = this;
            parentLayout = findViewById(R.id.parent);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "product-sans.ttf");
            }
            if (defaultView == null) {
                defaultView = new WelcomeSplashView(context, typeface);
            }

            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Both branches below store false, so every later launch goes to the ad list.
            firstEnter = PrefsUtil.getBoolean("splash_window_file_name", context, "sp.first.enter.time", true);
            if (listener != null) {
                splashView = null;
            }

            if (firstEnter && splashView != null) {
                PrefsUtil.putBoolean("splash_window_file_name", context, "sp.first.enter.time", false);
                parentLayout.addView(splashView, layoutParams);
                StatsReporter.report(5);
            } else {
                PrefsUtil.putBoolean("splash_window_file_name", context, "sp.first.enter.time", false);
                // The data is read once to test for presence and again to wrap for parsing; a
                // parse exception is only printed, which leaves adList null and leads to the
                // default splash.
                if (AdDataLoader.loadAdData(context) != null) {
                    try {
                        adList = AdList.getRootAsAdList(ByteBuffer.wrap(AdDataLoader.loadAdData(context)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (adList != null) {
                        // Items are tried in list order, and the loop breaks on the first one that
                        // is shown.
                        for (int i = 0, length = adList.itemsLength(); i < length; i++) {
                            AdItem adItem = adList.items(i);
                            if (adItem == null) {
                                continue;
                            }
                            // Items need a condition key whose boolean in preferences is true; a
                            // missing key reads as false and skips the item.
                            if (adItem.showCondition() == null || adItem.showCondition().key() == null) {
                                continue;
                            }
                            if (!PrefsUtil.getBoolean("splash_window_file_name", context, adItem.showCondition().key(), false)) {
                                continue;
                            }
                            int type = adItem.getType();
                            // Type 0 uses the shared last.expire.time and ad.last.show.time keys
                            // instead of per-item keys, and here an expireHours of 0 means no
                            // expiry limit.
                            if (type == 0) {
                                final long lastExpire = PrefsUtil.getLong("splash_window_file_name", context, "last.expire.time", 0L);
                                long expire = adItem.expireHours();
                                long expireDuration = System.currentTimeMillis() - lastExpire;
                                // With expireHours 24 and last.expire.time 10 hours ago, 36000000
                                // < 86400000, so the item passes.
                                boolean needShowByType0 = ((System.currentTimeMillis() > lastExpire && expireDuration < expire * 3600000L) || adItem.expireHours() == 0);
                                if (needShowByType0) {
                                    long lastTime0 = PrefsUtil.getLong("splash_window_file_name", context, "ad.last.show.time", 0L);
                                    long interval0 = adItem.intervalSeconds();
                                    long intervalDuration0 = System.currentTimeMillis() - lastTime0;
                                    // Passes when the last show lies in the future or at least
                                    // intervalSeconds ago: with 600, a show 700 s ago passes and
                                    // stores now, while one 300 s ago blocks. The time is stored
                                    // before the view is built.
                                    if (System.currentTimeMillis() <= lastTime0 || intervalDuration0 >= interval0 * 1000) {
                                        PrefsUtil.putLong("splash_window_file_name", context, "ad.last.show.time", System.currentTimeMillis());
                                    } else {
                                        needShowByType0 = false;
                                    }
                                    if (needShowByType0) {
                                        circleView = new NativeAdView(context, adItem, typeface);
                                        showView(circleView);
                                        adShown = true;
                                        break;
                                    }
                                }
                            }
                            // Types 1 and 2 go through shouldShowAd, which also stores the show
                            // time when it returns true; a blocked type 0 item and any other type
                            // match neither check and the loop moves on.
                            if (type == 1 && shouldShowAd(adItem)) {
                                barView = new EventSplashView(context, adItem, typeface);
                                adShown = true;
                                showView(barView);
                                break;
                            }
                            if (type == 2 && shouldShowAd(adItem)) {
                                cardView = new UpdateSplashView(context, adItem, typeface);
                                adShown = true;
                                showView(cardView);
                                break;
                            }
                        }
                        // Reached after the loop ends without a break, meaning no item passed.
                        if (!adShown) {
                            showDefaultSplash();
                        }
                    } else {
                        showDefaultSplash();
                    }
                } else {
                    showDefaultSplash();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finish deferred by onPending takes effect when the user comes back to this activity.
        if (finishPending) {
            finishSplash();
        }
    }

    /**
     * A host listener in SplashDefaults keeps the splash inside this activity instead of handing
     * off to SplashStarkActivity.
     */
    private void showDefaultSplash() {
        boolean useStark = true;
        if (listener != null) {
            useStark = false;
        }
        if (StarkConfig.getInstance(context).isEnabled() && useStark) {
            try {
                Intent intent = new Intent(this, SplashStarkActivity.class);
                // NEW_TASK is required because the start goes through the application context, not
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.d("SplashMainActivity", "Exception: " + e);
            }
            // The listener is null on this branch, so plain finish() leaves no listener uncalled.
            finish();
        } else if (parentLayout != null) {
            if (defaultView == null) {
                defaultView = new WelcomeSplashView(context, typeface);
            }
            defaultView.adListener = SplashHost.callback;
            // The dismiss task runs 2000 ms later on the view's own handler, whose queue onDestroy
            // clears.
            defaultView.handler.postDelayed(new WelcomeDismissTask(defaultView), 2000L);
            showView(defaultView);
        }
    }

    /**
     * Stores now under the item's id whenever it returns true, so each call that passes counts as
     * a show.
     */
    private boolean shouldShowAd(AdItem adItem) {
        final long lastExpire = PrefsUtil.getLong("splash_window_file_name", context, "last.expire.time", 0L);
        long expire = adItem.expireHours();
        long expireDuration = System.currentTimeMillis() - lastExpire;
        // Requires an open shared expiry window; unlike type 0, an expireHours of 0 never passes,
        // because the elapsed time is positive here.
        if (System.currentTimeMillis() > lastExpire && expireDuration < expire * 3600000L) {
            long lastTime = PrefsUtil.getLong("splash_window_file_name", context, adItem.id(), 0L);
            long interval = adItem.intervalSeconds();
            long intervalDuration = System.currentTimeMillis() - lastTime;
            // Blocks while the item's own interval is still running: with 60 s and a show 30 s ago
            // it returns false, and with a show 90 s ago it returns true and stores now.
            if (System.currentTimeMillis() > lastTime && intervalDuration < interval * 1000) {
                return false;
            } else {
                PrefsUtil.putLong("splash_window_file_name", context, adItem.id(), System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any current child so the parent holds a single splash view; parentLayout must
     * already be set by setContentView.
     */
    private void showView(View view) {
        if (parentLayout.getChildCount() > 0) {
            parentLayout.removeAllViews();
        }
        parentLayout.addView(view, layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each static callback is cleared only if it still points here, so an instance that
        // registered later stays hooked up.
        if (SplashHost.callback == this) {
            SplashHost.callback = null;
        }
        if (SplashHost.defaultCallback == this) {
            SplashHost.defaultCallback = null;
        }
        // Countdown listeners are detached, animations cancelled and handler messages dropped, so
        // no view calls back into a destroyed activity.
        if (circleView != null) {
            if (circleView.countdownView != null) {
                circleView.countdownView.setCircleSeekBarListener(null);
                circleView.countdownView.cancelAnimation();
            }
            if (circleView.handler != null) {
                circleView.handler.removeCallbacksAndMessages(null);
            }
        }

        if (barView != null) {
            if (barView.countdownView != null) {
                barView.countdownView.setCircleSeekBarListener(null);
                barView.countdownView.cancelAnimation();
            }
            if (barView.handler != null) {
                barView.handler.removeCallbacksAndMessages(null);
            }
        }

        if (cardView != null) {
            if (cardView.countdownView != null) {
                cardView.countdownView.setCircleSeekBarListener(null);
                cardView.countdownView.cancelAnimation();
            }
            if (cardView.handler != null) {
                cardView.handler.removeCallbacksAndMessages(null);
            }
        }

        if (defaultView != null) {
            if (defaultView.handler != null) {
                defaultView.handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * finish() comes first and the listener is told afterwards; the early dismiss and the
     * callbacks use this method.
     */
    private void finishSplash() {
        finish();
        if (listener != null) {
            listener.onSplashFinish();
        }
    }

    @Override
    public final void onFinish() {
        finishSplash();
    }

    /**
     * Defers the finish to onResume instead of closing now.
     */
    @Override
    public final void onPending() {
        finishPending = true;
    }

    @Override
    public final void onAdSkip() {
        finishSplash();
    }

    /**
     * The click opened the item's link; the splash ends when the user comes back.
     */
    @Override
    public final void onAdClick() {
        onPending();
    }
}
