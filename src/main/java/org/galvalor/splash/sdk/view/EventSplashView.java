/*
 * Builds a full-width event splash: an image ad under the host app's icon and name, followed by a
 * signal to the host to move on. All of the work happens in the constructor. It sizes the banner,
 * starts either a visible skip countdown or a hidden timer, loads the ad image with Glide, and
 * hooks up click and first-draw tracking. A banner click marks the ad as clicked, so the end of
 * the countdown or timer no longer skips, but a tap on the countdown still does. Every path to the
 * host's skip goes through skipAd, which lets only the first call through.
 */
package org.galvalor.splash.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.galvalor.splash.sdk.R;
import org.galvalor.splash.sdk.core.SplashHost;
import org.galvalor.splash.sdk.model.AdContent;
import org.galvalor.splash.sdk.model.AdItem;
import org.galvalor.splash.sdk.stats.AdTracker;
import org.galvalor.splash.sdk.stats.StatsReporter;
import org.galvalor.splash.sdk.utils.AppInfo;
import org.galvalor.splash.sdk.utils.IconUtils;
import org.galvalor.splash.sdk.utils.ScreenUtils;

/**
 * Display splash with event.
 */
public final class EventSplashView extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Display time in seconds, kept in the range 1..5, with 3 as the fallback.
     */
    private int countdownSeconds;
    /**
     * Copied from SplashHost.defaultCallback when the view is built, so assigning that static
     * later does not reach this view.
     */
    private SplashHost.Callback adListener;
    private ImageView bannerView;
    private ImageView appIconView;
    private TextView appNameView;
    private AdItem adData;
    private Context context;
    public SplashCircleSeekBar countdownView;
    private Typeface typeface;
    private boolean firstDraw = true;
    /**
     * Set by a banner click. Once it is true, the countdown end and the hidden timer stop calling
     * skipAd, but the skip button still does.
     */
    private boolean clicked;
    /**
     * Set once the skip is reported, so the host hears at most one skip.
     */
    private boolean skipped;
    private AdTracker adTracker;
    private AdContent currentAd;

    /**
     * Does the whole setup; the byte parameter only keeps this constructor apart from the public
     * one. It runs after the field initializers, so handler is already non-null here even though
     * it is declared further down.
     */
    private EventSplashView(Context context, AdItem adData, Typeface typeface, byte unused) {
        super(context, null, 0);
        this.context = context;
        this.typeface = typeface;
        this.adListener = SplashHost.defaultCallback;
        this.adData = adData;
        adTracker = new AdTracker(this.context, adData);
        StatsReporter.report(3);

        View.inflate(this.context, R.layout.splash_view_event, this);
        countdownView = (SplashCircleSeekBar) this.findViewById(R.id.countdown_event);
        appIconView = (ImageView) this.findViewById(R.id.open_app_icon);
        appNameView = (TextView) this.findViewById(R.id.open_app_name);
        bannerView = (ImageView) this.findViewById(R.id.splash_event);
        if (this.typeface != null) {
            appNameView.setTypeface(this.typeface);
        }

        // The cast requires the banner's parent in the layout to be a LinearLayout, or it throws
        // ClassCastException. The height is 1.3 times the screen width, so a 1080-pixel-wide
        // screen gives a 1404-pixel-tall banner.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        int screenWith = ScreenUtils.getScreenWidth(this.context);
        layoutParams.height = (int) (1.3 * screenWith);
        layoutParams.width = screenWith;
        bannerView.setLayoutParams(layoutParams);

        // For example, 4 seconds stays 4, while 0, -2 or 7 all become 3.
        countdownSeconds = adData.getSeconds() <= 0 || adData.getSeconds() > 5 ? 3 : adData.getSeconds();
        // Type 0 shows the tappable countdown circle. Any other type hides it and skips after the
        // same time, with no way to skip early.
        if (adData.getType() == 0) {
            countdownView.setVisibility(VISIBLE);
            countdownView.setTimeAnimator(countdownSeconds);
            countdownView.setOnClickListener(new OnClickListener() {
                @Override public final void onClick(View v) {
                    StatsReporter.report(10);
                    skipAd();
                }
            });
            // Fires when the circle's animation ends. After a banner click it does nothing, which
            // leaves the host to act on onAdClick alone.
            countdownView.setCircleSeekBarListener(new SplashCircleSeekBar.SeekBarFinishListener() {
                @Override public final void onFinish() {
                    if (!clicked) {
                        skipAd();
                    }
                }
            });
            countdownView.startAnimation();
        } else {
            countdownView.setVisibility(GONE);
            // Posted to this view's own handler, so it runs on the Looper of the thread that built
            // the view, countdownSeconds seconds later.
            handler.postDelayed(new Runnable() {
                @Override public final void run() {
                    if (!clicked) {
                        skipAd();
                    }
                }
            }, countdownSeconds * 1000);
        }

        String appName = AppInfo.appName(this.context);
        Drawable icon = IconUtils.appIcon(context, this.context.getPackageName());
        appIconView.setImageDrawable(icon);
        appNameView.setText(appName);

        // With no content, the host is told to skip at once, and the later countdown or timer call
        // returns early inside skipAd.
        if (adData.getContentCount() > 0) {
            currentAd = adData.getContent();
            if ((currentAd != null) && (currentAd.getImageUrl() != null)) {
                // Glide loads asynchronously into the banner, and DiskCacheStrategy.SOURCE caches
                // the original download.
                Glide.with(this.context).load(currentAd.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bannerView);
            }
        } else {
            skipAd();
        }

        bannerView.setOnClickListener(this);
        // Gives the impression hook: onPreDraw records the show just before the view first draws.
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnPreDrawListener(this);
        }
    }

    public EventSplashView(Context context, AdItem adData, Typeface typeface) {
        this(context, adData, typeface, (byte) 0);
    }

    /**
     * new Handler() binds to the current thread's Looper, so the view must be built on a thread
     * that has one.
     */
    public Handler handler = new Handler();

    /**
     * Only the banner is registered with this listener, and the id check ignores any other source.
     */
    @Override public final void onClick(View v) {
        if (v.getId() == R.id.splash_event) {
            clicked = true;
            if (adListener != null) {
                adListener.onAdClick();
            }
            adTracker.trackClick();
            StatsReporter.report(7);
        }
    }

    /**
     * Returns true every time so drawing goes ahead. The listener stays registered, and the
     * firstDraw flag limits trackShow to one call.
     */
    @Override public final boolean onPreDraw() {
        if (firstDraw) {
            firstDraw = false;
            adTracker.trackShow();
        }
        return true;
    }

    /**
     * Reached from empty content, the countdown end, a skip tap or the timer. The skipped flag
     * turns every call after the first into a no-op.
     */
    public final void skipAd() {
        if (skipped) {
            return;
        }
        skipped = true;
        if (adListener != null) {
            adListener.onAdSkip();
        }
    }
}
