/*
 * Keeps one loaded native ad for the whole app and links it to the stats log. LoadListener is
 * handed to an ad loader, and on success it stores the ad in the shared holder, passes it to the
 * AdShowCallback and then calls bindAdView. bindAdView installs show and click handlers that log a
 * per-platform event plus a common one, and it forwards clicks to the callback and clickListener.
 * A failed load, including a null ad, logs a failure event.
 */
package org.galvalor.sdk.ad;

import android.content.Context;
import android.view.View;

import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.loader.AdLoadListener;

public class NativeAdHolder {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile NativeAdHolder instance;

    public AdRequestBuilder adLoader;
    /**
     * Most recent ad, set by LoadListener.onAdLoaded.
     */
    public NativeAd nativeAd;
    public long lastLoadTime;
    public Context context;

    /**
     * Optional; when set, it is told of each click after callback.onAdClicked and the per-platform
     * event, and before the common click event.
     */
    public HolderClickListener clickListener;

    private NativeAdHolder(Context context) {
        this.lastLoadTime = 0;
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked lazy singleton; only the first caller's context is used, turned into the
     * application context.
     */
    public static NativeAdHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeAdHolder.class) {
                if (null == instance) {
                    instance = new NativeAdHolder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any listener already set on ad. On show, each of the five listed platforms logs its
     * own impression event and other platforms log none, then event 48 is logged for every show.
     * On click the order is callback.onAdClicked, then the platform event, then clickListener,
     * then event 51.
     */
    public final void bindAdView(final NativeAd ad, final AdShowCallback callback) {
        ad.setAdListener(new NativeAd.NativeAdListener() {
            @Override
            public void onShown(View view) {
                if (ad != null) {
                    // impression event per ad platform
                    AdPlatform platform = ad.getPlatform();
                    switch (platform) {
                        case FACEBOOK_NATIVE:
                            StatsLogger.logEvent(16);
                            break;
                        case ADMOB_NATIVE:
                            StatsLogger.logEvent(17);
                            break;
                        case UNION_OFFER:
                            StatsLogger.logEvent(18);
                            break;
                        case MY_TARGET_NATIVE:
                            StatsLogger.logEvent(19);
                            break;
                        case APP_LOVIN_NATIVE:
                            StatsLogger.logEvent(20);
                            break;
                    }
                }
                StatsLogger.logEvent(48);
            }

            @Override
            public void onClick(View view) {
                if (ad != null) {
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                    // click event per ad platform
                    AdPlatform platform = ad.getPlatform();
                    switch (platform) {
                        case FACEBOOK_NATIVE:
                            StatsLogger.logEvent(21);
                            break;
                        case ADMOB_NATIVE:
                            StatsLogger.logEvent(22);
                            break;
                        case UNION_OFFER:
                            StatsLogger.logEvent(23);
                            break;
                        case MY_TARGET_NATIVE:
                            StatsLogger.logEvent(25);
                            break;
                        case APP_LOVIN_NATIVE:
                            StatsLogger.logEvent(24);
                            break;
                    }
                    if (clickListener != null) clickListener.onClicked();
                    StatsLogger.logEvent(51);
                }
            }
        });
    }

    public interface HolderClickListener {
        void onClicked();
    }

    /**
     * Load callback tied to one holder and one AdShowCallback.
     */
    public static final class LoadListener implements AdLoadListener {
        final NativeAdHolder holder;
        final AdShowCallback callback;

        public LoadListener(NativeAdHolder nativeAdHolder, AdShowCallback adShowCallback) {
            this.holder = nativeAdHolder;
            this.callback = adShowCallback;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            // A null ad counts as a failed load, so the failure event is logged instead of the
            // success event.
            if (nativeAd == null) {
                onAdFailed(null);
                return;
            }
            StatsLogger.logEvent(10);
            // Stored even without a callback, but listeners are bound only when a callback exists.
            // An ad delivered with no callback therefore logs no show or click events here.
            this.holder.nativeAd = nativeAd;
            if (this.callback != null) {
                this.callback.onAdReady(nativeAd);
                this.holder.bindAdView(nativeAd, this.callback);
            }
        }

        /**
         * error may be null, as when onAdLoaded passes on a null ad; event 14 is logged for every
         * failure either way.
         */
        @Override
        public void onAdFailed(AdError error) {
            if (this.callback != null && error != null) {
                error.toString();
            }
            StatsLogger.logEvent(14);
        }
    }
}
