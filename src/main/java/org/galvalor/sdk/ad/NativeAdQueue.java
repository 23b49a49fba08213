package org.galvalor.sdk.ad;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.sdk.utils.Prefs;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;

public class NativeAdQueue {

    private static volatile NativeAdQueue instance;

    public List<NativeAd> adQueue = new ArrayList<>();
    public AdRequestBuilder adLoader;
    public NativeAd nativeAd;
    public long lastLoadTime;
    public Context context;

    public QueueClickListener clickListener;

    /**
     * Package-level bridge so NativeAdQueue$1 can call the private bindAdListeners.
     */
    static void access$2100(NativeAdQueue queue, NativeAd ad) {
        queue.bindAdListeners(ad);
    }

    private NativeAdQueue(Context context) {
        this.lastLoadTime = 0;
        this.context = context.getApplicationContext();
    }

    public static NativeAdQueue getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeAdQueue.class) {
                if (instance == null) {
                    instance = new NativeAdQueue(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the current ad is still usable and has been handed to callback.
     * Either way the head of adQueue is removed, so adQueue must hold at least one entry. callback
     * must be non-null when the ad is usable.
     */
    public final boolean showNextAd(final AdShowCallback callback) {
        boolean adsLoaded = false;
        if (nativeAd == null || nativeAd.isInvalid() || nativeAd.isExpired() || nativeAd.isClicked() || nativeAd.isHidden()) {
            if (nativeAd != null) {
                // A stale ad is destroyed and detached from its view and listener before it is
                // dropped, so it can no longer report shows or clicks.
                NativeAd tempAd = nativeAd;
                tempAd.destroy();
                tempAd.registerView((View) null);
                tempAd.setAdListener(null);
            }
            adQueue.remove(0);
        } else {
            adsLoaded = true;
            callback.onAdReady(nativeAd);
            bindAdListeners(nativeAd);
            adQueue.remove(0);
        }
        return adsLoaded;
    }

    private void bindAdListeners(final NativeAd ad) {
        ad.setAdListener(new NativeAd.NativeAdListener() {
            @Override
            public void onShown(View view) {
                // Sets the flag to 1 on every impression rather than counting, and does so before
                // the null check on ad.
                Prefs.putInt(context, "adShowTimes.locker", 1);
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
                    // Queue impressions log 47 and queue clicks log 50, where NativeAdHolder uses
                    // 48 and 51, so the two paths stay distinguishable.
                    StatsLogger.logEvent(47);
                }
            }

            @Override
            public void onClick(View view) {
                if (ad != null) {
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
                    StatsLogger.logEvent(50);
                }
            }
        });
    }

    public interface QueueClickListener {
        void onClicked();
    }
}
