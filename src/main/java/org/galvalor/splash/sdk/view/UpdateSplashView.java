/*
 * Builds a full-width update splash: one image under the host app's icon and name, shown for a few
 * seconds before the host is told to skip. The constructor does everything. It sizes the image,
 * starts either a tappable countdown circle or a hidden timer, loads the image with Glide, and
 * wires up click and first-draw tracking. A click on the image sets clicked, so the timed skip is
 * suppressed while the skip button keeps working. skipAd guards every route to the host so only
 * one skip is delivered.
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
 * Display splash with update image.
 */
public final class UpdateSplashView extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Seconds shown, held to 1..5, with anything else replaced by 3.
     */
    private int countdownSeconds;
    /**
     * Taken from SplashHost.defaultCallback once, in the constructor.
     */
    private SplashHost.Callback adListener;
    private ImageView bannerView;
    private ImageView appIconView;
    private TextView appNameView;
    private AdItem adData;
    private Context context;
    public SplashCircleSeekBar countdownView;
    private Typeface typeface;
    private AdTracker adTracker;
    private boolean firstDraw = true;
    /**
     * Set when the image is clicked. After that, only a tap on the countdown can still skip.
     */
    private boolean clicked;
    /**
     * Set once the skip is reported, so the host hears at most one skip.
     */
    private boolean skipped;

    /**
     * Runs after the field initializers, so handler exists before the hidden timer is posted to
     * it.
     */
    private UpdateSplashView(Context context, AdItem adData, Typeface typeface, byte unused) {
        super(context, null, 0);
        this.context = context;
        this.typeface = typeface;
        this.adListener = SplashHost.defaultCallback;
        this.adData = adData;
        adTracker = new AdTracker(this.context, adData);
        StatsReporter.report(4);

        View.inflate(this.context, R.layout.splash_view_update, this);
        countdownView = (SplashCircleSeekBar) this.findViewById(R.id.countdown_update);
        appIconView = (ImageView) this.findViewById(R.id.open_app_icon);
        appNameView = (TextView) this.findViewById(R.id.open_app_name);
        bannerView = (ImageView) this.findViewById(R.id.splash_update);
        if (this.typeface != null) {
            appNameView.setTypeface(typeface);
        }

        // Needs a LinearLayout parent for the image, or the cast fails. For example, a
        // 720-pixel-wide screen yields a 936-pixel-tall image.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        int screenWith = ScreenUtils.getScreenWidth(this.context);
        layoutParams.height = (int) (1.3 * screenWith);
        layoutParams.width = screenWith;
        bannerView.setLayoutParams(layoutParams);

        // For example, 5 is kept, while 6 or 0 becomes 3.
        countdownSeconds = adData.getSeconds() <= 0 || adData.getSeconds() > 5 ? 3 : adData.getSeconds();
        // Only type 0 gives a visible, tappable countdown. Other types wait the same time
        // silently.
        if (adData.getType() == 0) {
            countdownView.setVisibility(VISIBLE);
            countdownView.setTimeAnimator(countdownSeconds);
            countdownView.setOnClickListener(new OnClickListener() {
                @Override public final void onClick(View v) {
                    StatsReporter.report(11);
                    skipAd();
                }
            });
            // Skips when the animation completes, unless the image was clicked first.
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
            // Fires countdownSeconds seconds later on the Looper of the thread that built the
            // view.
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

        // With no content, skipAd runs before the constructor returns, so the host hears the skip
        // while the view is still being built; later countdown or timer calls then return early.
        if (((((adData.getContentCount() > 0))))) {
            AdContent currentAd = adData.getContent();
            if ((currentAd != null) && (currentAd.getImageUrl() != null)) {
                Glide.with(this.context).load(currentAd.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bannerView);
            }
        } else {
            skipAd();
        }

        bannerView.setOnClickListener(this);
        // Impressions are counted through onPreDraw, just before the first draw.
        ViewTreeObserver vto = this.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnPreDrawListener(this);
        }
    }

    public UpdateSplashView(Context context, AdItem adData, Typeface typeface) {
        this(context, adData, typeface, (byte) 0);
    }

    /**
     * Bound to the constructing thread's Looper, so that thread must have one.
     */
    public Handler handler = new Handler();

    /**
     * Reacts only to the image's id, since that is the only view given this listener.
     */
    @Override public final void onClick(View v) {
        if (v.getId() == R.id.splash_update) {
            clicked = true;
            if (adListener != null) {
                adListener.onAdClick();
            }
            adTracker.trackClick();
            StatsReporter.report(8);
        }
    }

    /**
     * Always allows the draw. firstDraw keeps trackShow to a single call even though the listener
     * stays attached.
     */
    @Override public final boolean onPreDraw() {
        if (firstDraw) {
            firstDraw = false;
            adTracker.trackShow();
        }
        return true;
    }

    /**
     * Countdown end, skip tap, timer and empty content can all call this; only the first reaches
     * the host.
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
