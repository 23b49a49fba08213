/*
 * Shows a native ad, either a title with an image or an image alone, after an optional welcome
 * screen, then tells the host when to move on. The constructor reads the welcome time from
 * RemoteConfig, overlays a WelcomeSplashView and blocks clicks for that long. It then schedules
 * two handler messages: message 0 at the end of the welcome fills in the ad and starts show
 * tracking, and message 1 one second later starts the skip countdown. The countdown length is the
 * ad's seconds minus the welcome time. Detaching from the window drops every pending message and
 * silences skipAd.
 */
package org.galvalor.splash.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.galvalor.splash.sdk.R;
import org.galvalor.splash.sdk.core.SplashHost;
import org.galvalor.splash.sdk.model.AdContent;
import org.galvalor.splash.sdk.model.AdItem;
import org.galvalor.splash.sdk.config.RemoteConfig;
import org.galvalor.splash.sdk.stats.AdTracker;
import org.galvalor.splash.sdk.stats.StatsReporter;
import org.galvalor.splash.sdk.utils.AppInfo;
import org.galvalor.splash.sdk.utils.IconUtils;

/**
 * Display native ad.
 */
public final class NativeAdView extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    private AdContent currentAd;
    private ImageView bannerView;
    private ImageView noTitleBannerView;
    private WelcomeSplashView welcomeView;
    private boolean firstDraw = true;
    /**
     * Package-visible. A root click sets it, after which the countdown end and the hidden timer no
     * longer skip; the skip button ignores it.
     */
    boolean clicked;
    /**
     * Set once the skip is reported or the view is detached, so the host hears at most one skip.
     */
    private boolean skipped;
    private SplashHost.Callback adListener;
    private ImageView appIconView;
    private TextView appNameView;
    private AdItem adData;
    private Context context;
    public SplashCircleSeekBar countdownView;
    private Typeface typeface;
    private FrameLayout rootView;
    private FrameLayout noTitleLayout;
    private FrameLayout titleLayout;
    private TextView titleView;
    private AdTracker adTracker;

    /**
     * Field initializers, handler included, run before this body, so the messages sent at its end
     * have a handler to go to.
     */
    private NativeAdView(Context context, AdItem adData, Typeface typeface, byte unused) {
        super(context, null, 0);
        this.context = context;
        this.typeface = typeface;
        this.adListener = SplashHost.defaultCallback;
        this.adData = adData;
        adTracker = new AdTracker(this.context, adData);
        StatsReporter.report(2);

        View.inflate(this.context, R.layout.splash_view_native, this);
        noTitleLayout = (FrameLayout) this.findViewById(R.id.layout_no_title);
        titleLayout = (FrameLayout) this.findViewById(R.id.layout_width_title);
        countdownView = (SplashCircleSeekBar) this.findViewById(R.id.countdown_native);
        appIconView = (ImageView) this.findViewById(R.id.open_app_icon);
        appNameView = (TextView) this.findViewById(R.id.open_app_name);
        bannerView = (ImageView) this.findViewById(R.id.ad_banner);
        noTitleBannerView = (ImageView) this.findViewById(R.id.ad_no_title_banner);
        titleView = (TextView) this.findViewById(R.id.ad_title);
        rootView = (FrameLayout) findViewById(R.id.total_root_view);
        if (this.typeface != null) {
            appNameView.setTypeface(this.typeface);
        }
        // This must come before setClickable(false), because setOnClickListener makes the view
        // clickable again; swapping the two would let clicks through during the welcome.
        rootView.setOnClickListener(this);

        // Welcome time in seconds, defaulting to 1. For example, 2 gives 2000 ms, -3 is treated as
        // 1 and gives 1000 ms, and 0 gives 0 ms with no welcome screen at all.
        long delay = RemoteConfig.getInstance(this.context).getLong("native.ad.with.welcome.show.second", 1);
        delay = (delay < 0 ? 1 : delay) * 1000;
        this.delayMillis = delay;
        // With no welcome, the root stays clickable and message 0 runs almost at once.
        if (delay > 0) {
            rootView.setClickable(false);
            welcomeView = new WelcomeSplashView(this.context, this.typeface);
            this.addView(welcomeView);
        }
        // Message 0 ends the welcome and shows the ad, and message 1 starts the countdown one
        // second after that. Both sit on handler, so onDetachedFromWindow can drop them.
        this.handler.sendEmptyMessageDelayed(0, delay);
        this.handler.sendEmptyMessageDelayed(1, delay + 1000);
    }

    public NativeAdView(Context context, AdItem adData, Typeface typeface) {
        this(context, adData, typeface, (byte) 0);
    }

    /**
     * Runs both scheduled steps on the Looper of the thread that built the view.
     */
    public Handler handler = new Handler() {
        @Override public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // welcomeView is null when the welcome time was 0; in that case the root was
                    // never made unclickable.
                    if (welcomeView != null) {
                        NativeAdView.this.removeView(welcomeView);
                        rootView.setClickable(true);
                    }
                    String appName = AppInfo.appName(context);
                    Drawable icon = IconUtils.appIcon(context, context.getPackageName());
                    appIconView.setImageDrawable(icon);
                    appNameView.setText(appName);
                    // When there is no content at all, nothing is loaded and no skip is sent from
                    // here. Only a null content item skips.
                    if (adData.getContentCount() > 0) {
                        currentAd = adData.getContent();
                        if (currentAd != null) {
                            // A non-null title picks the titled layout and loads into bannerView;
                            // otherwise the untitled layout and noTitleBannerView are used. Either
                            // way, the image loads only when its URL is non-null.
                            if (currentAd.getTitle() != null) {
                                noTitleLayout.setVisibility(GONE);
                                titleLayout.setVisibility(VISIBLE);
                                titleView.setText(currentAd.getTitle());
                                if (currentAd.getImageUrl() != null) {
                                    Glide.with(context).load(currentAd.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bannerView);
                                }
                            } else {
                                noTitleLayout.setVisibility(VISIBLE);
                                titleLayout.setVisibility(GONE);
                                if (currentAd.getImageUrl() != null) {
                                    Glide.with(context).load(currentAd.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(noTitleBannerView);
                                }
                            }
                        } else {
                            skipAd();
                        }
                    }
                    // Registered only at this point, so trackShow records the first draw after the
                    // ad content is in place, not the welcome screen.
                    ViewTreeObserver vto = NativeAdView.this.getViewTreeObserver();
                    if (vto.isAlive()) {
                        vto.addOnPreDrawListener(NativeAdView.this);
                    }
                    break;
                case 1:
                    // Seconds left after the welcome. For example, 5 seconds with a 1000 ms
                    // welcome gives 4: message 1 fires at 2 s and the circle runs 3 s, ending at 5
                    // s. A delay3s of 1 or less makes the circle fall back to 3 s.
                    int delay3s = (int)(adData.getSeconds() - delayMillis / 1000);
                    if (adData.getType() == 0) {
                        countdownView.setVisibility(VISIBLE);
                        countdownView.setTimeAnimator((delay3s - 1) <= 0 ? 3 : delay3s - 1);
                        countdownView.setOnClickListener(new OnClickListener() {
                            @Override public final void onClick(View v) {
                                StatsReporter.report(9);
                                skipAd();
                            }
                        });
                        countdownView.setCircleSeekBarListener(new SplashCircleSeekBar.SeekBarFinishListener() {
                            @Override public final void onFinish() {
                                if (!clicked) {
                                    skipAd();
                                }
                            }
                        });
                        countdownView.startAnimation();
                    } else {
                        // The hidden timer uses delay3s without clamping, and Handler treats a
                        // zero or negative delay as 0, so the skip then runs at once.
                        countdownView.setVisibility(GONE);
                        handler.postDelayed(new Runnable() {
                            @Override public final void run() {
                                if (!clicked) {
                                    skipAd();
                                }
                            }
                        }, delay3s * 1000);
                    }
                    break;
            }
        }
    };
    /**
     * Welcome time in milliseconds, set by the constructor; message 1 divides it back to whole
     * seconds.
     */
    private long delayMillis;

    @Override public final void onClick(View view) {
        if (view.getId() == R.id.total_root_view) {
            clicked = true;
            if (adListener != null) {
                adListener.onAdClick();
            }
            adTracker.trackClick();
            StatsReporter.report(6);
        }
    }

    /**
     * Setting skipped first keeps any later countdown end or leftover call from reaching the host.
     * removeCallbacksAndMessages(null) drops both pending messages and the posted timer.
     */
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        skipped = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true so the draw goes ahead, and firstDraw limits trackShow to a single call.
     */
    @Override public final boolean onPreDraw() {
        if (firstDraw) {
            firstDraw = false;
            adTracker.trackShow();
        }
        return true;
    }

    /**
     * Notifies the host that the ad is skipped.
     */
    public final void skipAd() {
        // Returns early after the first skip or after detach, so onAdSkip fires at most once and
        // never after detach.
        if (skipped) {
            return;
        }
        skipped = true;
        if (adListener != null) {
            adListener.onAdSkip();
        }
    }
}
