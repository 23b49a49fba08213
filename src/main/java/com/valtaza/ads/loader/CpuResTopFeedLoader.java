/*
 * Loads native ads for one fixed placement id and reports each stage to StatCounter: the start,
 * failure and success of a load, then the impression and click of a loaded ad. createLoader builds
 * the request for the placement, and the other load hooks only record events. One shared instance
 * holds the application context and a single listener object, which is set on each non-null loaded
 * ad so that impressions and clicks are counted per ad platform. destroy drops that listener.
 */
package com.valtaza.ads.loader;

import android.content.Context;
import android.view.View;

import com.lanvavik.launcher.stats.StatCounter;
import com.valtaza.ads.AdRequestFactory;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;

/**
 * PhoenixC-CpuRes-TopOfFeeds-0003
 */

public class CpuResTopFeedLoader extends AbstractNativeAdLoader{

    private static volatile CpuResTopFeedLoader instance;

    private Context context;

    /**
     * Double-checked locking on the volatile field creates the instance only on the first call.
     * Any context passed on a later call is ignored.
     */
    public static CpuResTopFeedLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (CpuResTopFeedLoader.class) {
                if (instance == null) {
                    instance = new CpuResTopFeedLoader(context);
                }
            }
        }
        return instance;
    }

    private CpuResTopFeedLoader(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not keep a passed Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public final AdRequestBuilder createLoader() {
        return AdRequestFactory.createNativeAd(context, "PhoenixC-CpuRes-TopOfFeeds-0003").build();
    }

    @Override
    public final void onLoadFailed() {
        StatCounter.recordEvent(50003);
    }

    @Override
    public final void onAdLoaded(NativeAd ad) {
        StatCounter.recordEvent(50002);
        if (ad != null) {
            // The same listener object is set on every ad loaded here. A null ad records only the
            // success event 50002.
            ad.setListener(nativeListener);
        }
    }

    @Override
    public final void onLoadStart() {
        StatCounter.recordEvent(50001);
    }

    /**
     * Impression and click each map the platform to their own event id, and a platform outside the
     * five listed records nothing. For example, an ADMOB_NATIVE ad records 50005 on impression and
     * 50039 on click.
     */
    private NativeAd.NativeAdListener nativeListener = new NativeAd.NativeAdListener() {
        @Override
        public void onImpression(View view) {
            if (context != null) {
                AdPlatform adPlatform = nativeAd.getPlatform();
                switch (adPlatform) {
                    case FACEBOOK_NATIVE:
                        StatCounter.recordEvent(50004);
                        break;
                    case ADMOB_NATIVE:
                        StatCounter.recordEvent(50005);
                        break;
                    case APP_LOVIN_NATIVE:
                        StatCounter.recordEvent(50007);
                        break;
                    case UNION_OFFER:
                        StatCounter.recordEvent(50006);
                        break;
                    case MY_TARGET_NATIVE:
                        StatCounter.recordEvent(50008);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (context != null) {
                AdPlatform adPlatform = nativeAd.getPlatform();
                switch (adPlatform) {
                    case FACEBOOK_NATIVE:
                        StatCounter.recordEvent(50038);
                        break;
                    case ADMOB_NATIVE:
                        StatCounter.recordEvent(50039);
                        break;
                    case APP_LOVIN_NATIVE:
                        StatCounter.recordEvent(50041);
                        break;
                    case UNION_OFFER:
                        StatCounter.recordEvent(50040);
                        break;
                    case MY_TARGET_NATIVE:
                        StatCounter.recordEvent(50042);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public final void destroy() {
        super.destroy();
        // The field is not rebuilt after this, so a later onAdLoaded would pass null to
        // setListener. getInstance still returns this same object.
        nativeListener = null;
    }
}
