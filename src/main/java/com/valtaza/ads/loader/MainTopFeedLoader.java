/*
 * Loads native ads for one fixed placement id on the main screen feed and reports each stage to
 * StatCounter: load start, failure and success, then the impression and click of a loaded ad.
 * createLoader builds the request, and the other hooks only record events. One shared instance
 * holds the application context and one listener object that is set on each non-null loaded ad, so
 * impressions and clicks are counted per ad platform. destroy clears that listener.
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
 * PhoenixC-Main-TopOfFeeds-0001
 */

public class MainTopFeedLoader extends AbstractNativeAdLoader{

    private static volatile MainTopFeedLoader instance;

    private Context context;

    /**
     * Double-checked locking on the volatile field creates the instance only once. Later calls
     * return it and ignore the context they pass.
     */
    public static MainTopFeedLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (MainTopFeedLoader.class) {
                if (instance == null) {
                    instance = new MainTopFeedLoader(context);
                }
            }
        }
        return instance;
    }

    private MainTopFeedLoader(Context context) {
        // Storing the application context means the singleton never keeps the passed Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public final AdRequestBuilder createLoader() {
        return AdRequestFactory.createNativeAd(context, "PhoenixC-Main-TopOfFeeds-0001").build();
    }

    @Override
    protected final void onLoadFailed() {
        StatCounter.recordEvent(50027);
    }

    @Override
    protected final void onAdLoaded(NativeAd ad) {
        StatCounter.recordEvent(50026);
        if (ad != null) {
            // Every ad loaded here gets this one listener object. A null ad records only the
            // success event 50026.
            ad.setListener(nativeListener);
        }
    }

    @Override
    protected final void onLoadStart() {
        StatCounter.recordEvent(50025);
    }

    /**
     * Each of the two callbacks maps the platform to its own id, and a platform that is not listed
     * records nothing. For example, a MY_TARGET_NATIVE ad records 50032 on impression and 50037 on
     * click.
     */
    private NativeAd.NativeAdListener nativeListener = new NativeAd.NativeAdListener() {
        @Override
        public void onImpression(View view) {
            if (context != null) {
                AdPlatform adPlatform = nativeAd.getPlatform();
                switch (adPlatform) {
                    case FACEBOOK_NATIVE:
                        StatCounter.recordEvent(50028);
                        break;
                    case ADMOB_NATIVE:
                        StatCounter.recordEvent(50029);
                        break;
                    case APP_LOVIN_NATIVE:
                        StatCounter.recordEvent(50031);
                        break;
                    case UNION_OFFER:
                        StatCounter.recordEvent(50030);
                        break;
                    case MY_TARGET_NATIVE:
                        StatCounter.recordEvent(50032);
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
                        StatCounter.recordEvent(50033);
                        break;
                    case ADMOB_NATIVE:
                        StatCounter.recordEvent(50034);
                        break;
                    case APP_LOVIN_NATIVE:
                        StatCounter.recordEvent(50036);
                        break;
                    case UNION_OFFER:
                        StatCounter.recordEvent(50035);
                        break;
                    case MY_TARGET_NATIVE:
                        StatCounter.recordEvent(50037);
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
        // The listener is not recreated, so an ad loaded after destroy would get null from
        // setListener. The static instance remains set.
        nativeListener = null;
    }
}
