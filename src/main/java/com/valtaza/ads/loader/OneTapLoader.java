/*
 * Loads native ads for one fixed placement id and records load start, success and failure with
 * StatCounter. Before each load, it checks a cloud setting to decide whether an ad kept from a
 * previous load survives. It sets no listener on loaded ads, so it records no impression or click
 * events. One lazily created instance holds the application context.
 */
package com.valtaza.ads.loader;

import android.content.Context;

import com.lanvavik.launcher.stats.StatCounter;
import com.valtaza.ads.AdRequestFactory;
import com.valtaza.ads.OneTapAdConfig;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;

/**
 * PhoenixC-OneTapRes-S-0009
 */

public class OneTapLoader extends AbstractNativeAdLoader {

    private Context context;
    private static volatile OneTapLoader instance;

    public static OneTapLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (OneTapLoader.class) {
                if (instance == null) {
                    instance = new OneTapLoader(context);
                }
            }
        }
        return instance;
    }

    private OneTapLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    // 每次加载前检查缓存开关，关闭时丢弃已缓存的广告
    @Override
    public final void load() {
        OneTapAdConfig config = OneTapAdConfig.getInstance(context);
        // The local value under the stark key only serves as the default passed to getCloudInt,
        // and only a result of exactly 1 keeps the ad. For example, a result of 0 or 2 clears
        // nativeAd.
        int debugCloudConfig = config.getInt("stark.ad.one.tap.ad.cache.enable", 0);
        boolean newCloudConfig = config.adManager.getCloudInt(config.appContext, "XGITUND", debugCloudConfig) == 1;
        if (!newCloudConfig) {
            nativeAd = null;
        }
        // This runs after the clearing step, so the base load sees the field already emptied when
        // caching is off.
        super.load();
    }

    @Override
    public final AdRequestBuilder createLoader() {
        return AdRequestFactory.createNativeAd(context, "PhoenixC-OneTapRes-S-0009").build();
    }

    @Override
    public final void onLoadFailed() {
        StatCounter.recordEvent(50258);
    }

    @Override
    public final void onAdLoaded(NativeAd ad) {
        StatCounter.recordEvent(50257);
    }

    @Override
    public final void onLoadStart() {
        StatCounter.recordEvent(50256);
    }
}
