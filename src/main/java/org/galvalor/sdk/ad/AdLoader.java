package org.galvalor.sdk.ad;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.loader.AdLoadListener;

/**
 * The charging-locker page's ad request and the ads it got while no page was waiting for one.
 * ResultActivity drives it: it sets the listener, serves a cached ad or starts a request.
 */
public class AdLoader {

    private static AdLoader instance;

    public Context context;
    public long lastLoadTime;
    public AdRequestBuilder loader;
    public AdShowCallback listener;
    public List<NativeAd> cachedAds = new ArrayList<>();
    public String unitId = "charginglocker.page";

    private AdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader(context);
        }
        return instance;
    }

    /**
     * Unbinds and destroys an ad that will not be shown any more.
     */
    public static void destroyAd(NativeAd ad) {
        ad.setNativeAdListener(null);
        ad.bindView((View) null);
        ad.destroy();
    }

    /**
     * Load listener of AdLoader's request: a filled ad goes to the waiting page, or into the cache
     * when no page waits.
     */
    public static final class RequestListener implements AdLoadListener {
        final AdLoader loader;

        public RequestListener(AdLoader adLoader) {
            this.loader = adLoader;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            if (nativeAd == null) {
                return;
            }
            if (this.loader.listener != null) {
                this.loader.listener.onAdReady(nativeAd);
            } else {
                this.loader.cachedAds.add(nativeAd);
            }
        }

        @Override
        public void onAdFailed(AdError error) {
        }
    }
}
