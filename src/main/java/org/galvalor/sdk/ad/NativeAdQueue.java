/*
 * Delivers native ads through a current ad plus a list of loaded ads. LoadListener sets the
 * current ad and appends it to adQueue unless it is a MoPub ad of type 1 or 2. It then hands the
 * ad to the AdShowCallback and installs show and click handlers that log stats events. showNextAd
 * later checks whether the current ad can still be shown, either tearing it down or delivering it
 * again, and removes the head of adQueue in both cases.
 */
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
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.loader.AdLoadListener;

public class NativeAdQueue {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile NativeAdQueue instance;

    /**
     * Appended to by LoadListener and trimmed from the front by showNextAd.
     */
    public List<NativeAd> adQueue = new ArrayList<>();
    public AdRequestBuilder adLoader;
    /**
     * Most recently loaded ad; this, not the list head, is what showNextAd inspects and
     * re-delivers.
     */
    public NativeAd nativeAd;
    public long lastLoadTime;
    public Context context;

    public QueueClickListener clickListener;

    private NativeAdQueue(Context context) {
        this.lastLoadTime = 0;
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked lazy singleton; only the first caller's context is used, turned into the
     * application context.
     */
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
     * An ad that is missing, invalid, expired, already clicked or hidden is released and false is
     * returned; releasing means it is destroyed, its view unregistered and its listener cleared.
     * Otherwise the ad goes to callback again with fresh listeners and true is returned. Both
     * paths drop adQueue's first element, so adQueue must be non-empty, since ArrayList.remove(0)
     * throws IndexOutOfBoundsException on an empty list. callback is used only on the true path,
     * where it must be non-null.
     */
    public final boolean showNextAd(final AdShowCallback callback) {
        boolean adsLoaded = false;
        if (nativeAd == null || nativeAd.isInvalid() || nativeAd.isExpired() || nativeAd.isClicked() || nativeAd.isHidden()) {
            if (nativeAd != null) {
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

    /**
     * Replaces any listener on ad. Each show stores 1 under "adShowTimes.locker" in Prefs, a fixed
     * value rather than a count, then logs the platform's impression event if it is one of the
     * five listed, then event 47. Each click logs the platform's click event, notifies
     * clickListener and logs event 50; unlike NativeAdHolder, no AdShowCallback hears of the
     * click.
     */
    private void bindAdListeners(final NativeAd ad) {
        ad.setAdListener(new NativeAd.NativeAdListener() {
            @Override
            public void onShown(View view) {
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

    /**
     * Load callback tied to one queue and one AdShowCallback.
     */
    public static final class LoadListener implements AdLoadListener {
        final NativeAdQueue queue;
        final AdShowCallback callback;

        public LoadListener(NativeAdQueue nativeAdQueue, AdShowCallback adShowCallback) {
            this.queue = nativeAdQueue;
            this.callback = adShowCallback;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            if (nativeAd == null) {
                onAdFailed(null);
                return;
            }
            // The success event is logged before the callback check, so an ad loaded without a
            // callback is counted but not stored, queued or delivered.
            StatsLogger.logEvent(9);
            // True means the ad is appended to adQueue; it stays false only for a MoPub ad whose
            // Mopub_type extra is 1 or 2.
            boolean loadNext = false;
            if (this.callback != null) {
                this.queue.nativeAd = nativeAd;
                NativeAd2 currentAd = this.queue.nativeAd.getNativeAd2();
                // MoPub ads of type 1 or 2 are not queued
                if (this.queue.nativeAd.getPlatform() == AdPlatform.MOPUB_NATIVE) {
                    if (currentAd.getExtras().containsKey("Mopub_type")) {
                        // For example, a MoPub ad of type 2 is still delivered through onAdReady
                        // but never enters adQueue, while type 3 or a missing type is queued.
                        int nativeType = ((Integer) currentAd.getExtras().get("Mopub_type")).intValue();
                        if (!(nativeType == 1 || nativeType == 2)) {
                            loadNext = true;
                        }
                    } else {
                        loadNext = true;
                    }
                } else {
                    loadNext = true;
                }
                if (loadNext) {
                    this.queue.adQueue.add(nativeAd);
                }
                // Every non-null ad reaching this point is delivered, whether or not it was
                // queued, and its listeners are bound after onAdReady returns.
                this.callback.onAdReady(nativeAd);
                this.queue.bindAdListeners(this.queue.nativeAd);
            }
        }

        @Override
        public void onAdFailed(AdError error) {
            // error may be null, as when onAdLoaded forwards a null ad; event 13 is logged for
            // every failure either way.
            if (this.callback != null && error != null) {
                error.toString();
            }
            StatsLogger.logEvent(13);
        }
    }
}
