/*
 * Holds one process-wide ad state built on the application context: a queue of native ads, the ad
 * chosen for display, the last load time, a request builder and a finish listener. All of these
 * are public fields that callers set directly. showAd displays currentAd through an AdDisplay
 * while that ad is still usable, and it attaches listeners that count impressions in Prefs and log
 * per-network statistics. Otherwise it releases the ad. In both cases the first queued entry is
 * dropped.
 */
package org.galvalor.sdk.ad;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.sdk.utils.Prefs;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;

public class AdManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdManager instance;
    public List<NativeAd> adQueue = new ArrayList<>();
    public Context context;
    public NativeAd currentAd;
    public OnFinishListener listener;
    public long lastLoadTime = 0;
    public AdRequestBuilder loader;

    public interface OnFinishListener {
        void onFinish();
    }

    private AdManager(Context context2) {
        this.context = context2.getApplicationContext();
    }

    public static AdManager getInstance(Context context2) {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // racing threads from creating two instances. Later calls ignore their context argument.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context2.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final boolean showAd(AdDisplay display) {
        boolean shown = true;
        // Usable means not expired, impressed, destroyed or clicked. Such an ad is shown, gets its
        // listeners and makes the call return true.
        if (this.currentAd != null && !this.currentAd.isExpired() && !this.currentAd.isImpressed() && !this.currentAd.isDestroyed() && !this.currentAd.isClicked()) {
            display.show(this.currentAd);
            bindListeners(this.currentAd);
            this.adQueue.remove(0);
        } else {
            // An unusable ad is destroyed and then unbound from its view and listener, and the
            // call reports false.
            if (this.currentAd != null) {
                NativeAd currentAd2 = this.currentAd;
                currentAd2.destroy();
                currentAd2.bindView((View) null);
                currentAd2.setNativeAdListener((NativeAd.NativeAdListener) null);
            }
            this.adQueue.remove(0);
            shown = false;
        }
        return shown;
    }

    private void bindListeners(final NativeAd ad) {
        ad.setNativeAdListener(new NativeAd.NativeAdListener() {
            @Override
            public final void onImpressed(View view) {
                // Every impression adds 1 to the stored adShowTimes.charginglocker count before
                // the statistics are logged.
                Prefs.increment(AdManager.this.context, "adShowTimes.charginglocker", 1);
                if (ad != null) {
                    // Platforms outside these five cases log no network-specific event, only the
                    // common one after the switch.
                    switch (ad.getPlatform()) {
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
                    StatsLogger.logEvent(46);
                }
            }

            @Override
            public final void onClick(View view) {
                if (ad != null) {
                    // The click events for MY_TARGET_NATIVE and APP_LOVIN_NATIVE are 25 and 24,
                    // the reverse of the order used for impressions.
                    switch (ad.getPlatform()) {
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
                    // A click notifies the OnFinishListener, if one is set, before the common
                    // click event is logged.
                    if (AdManager.this.listener != null) {
                        AdManager.this.listener.onFinish();
                    }
                    StatsLogger.logEvent(49);
                }
            }
        });
    }
}
