/*
 * Wraps an AdRequestBuilder for native ads and keeps the last loaded NativeAd. load returns early
 * while a usable ad is held or a load is running, then installs one callback that fans results out
 * to the public listeners before calling the subclass hooks. getValidAd hides expired or destroyed
 * ads. destroy releases the underlying loader and detaches the held ad.
 */
package com.valtaza.ads.loader;

import java.util.ArrayList;
import java.util.List;
import org.galvalor.stark.nativeads.AdErrorCode;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.listener.NativeAdLoadListener;

/**
 * 原生广告加载器抽象类
 */
public abstract class AbstractNativeAdLoader {

    protected NativeAd nativeAd;
    private AdRequestBuilder nativeAdLoader;

    /**
     * Anyone may add to this public list. Each entry is notified before the subclass hook runs,
     * and null entries are skipped.
     */
    public List<NativeAdLoadListener> listeners = new ArrayList<>(
            5);

    protected abstract AdRequestBuilder createLoader();

    /**
     * 加载开始回调
     */
    protected abstract void onLoadStart();

    /**
     * 广告成功填充回调
     */
    protected abstract void onAdLoaded(NativeAd nativeAd);

    /**
     * 广告加载失败回调，必选实现
     */
    protected abstract void onLoadFailed();

    /**
     * 发起加载
     */
    public void load() {
        // 已有可用广告时不再加载
        if ((nativeAd != null && !nativeAd.isExpired() && !nativeAd.isDestroyed())) {
            return;
        }
        // 正在加载时不再重复请求
        if (nativeAdLoader != null && nativeAdLoader.adLoader.isLoading()) {
            return;
        }
        // createLoader runs only once, because destroy releases the adLoader but never clears this
        // reference.
        if (nativeAdLoader == null) {
            nativeAdLoader = createLoader();
        }
        // Each load installs a new callback, replacing the previous one on the same builder.
        nativeAdLoader.setLoadListener(new NativeAdLoadListener() {
            @Override
            public final void onNativeLoad(NativeAd ad) {
                if (ad != null) {
                    AbstractNativeAdLoader.this.nativeAd = ad;
                    if (!listeners.isEmpty()) {
                        int size = listeners.size();
                        for (int index = 0; index < size; index++) {
                            NativeAdLoadListener listener = listeners.get(index);
                            if (listener != null) {
                                listener.onNativeLoad(ad);
                            }
                        }
                    }
                    onAdLoaded(ad);
                } else {
                    // A null ad is routed into the failure path as NETWORK_NO_FILL, so listeners
                    // and onLoadFailed still run.
                    onNativeFail(AdErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override
            public final void onNativeFail(AdErrorCode error) {
                if (!listeners.isEmpty()) {
                    int size = listeners.size();
                    for (int index = 0; index < size; index++) {
                        NativeAdLoadListener listener = listeners.get(index);
                        if (listener != null) {
                            listener.onNativeFail(error);
                        }
                    }
                }
                onLoadFailed();
            }
        });
        // The load is started before onLoadStart fires.
        nativeAdLoader.adLoader.startLoad();
        onLoadStart();
    }

    /**
     * 获取有效的广告，无效时返回 null
     */
    public final NativeAd getValidAd() {
        if (nativeAd == null || nativeAd.isExpired() || nativeAd.isDestroyed()) {
            return null;
        }
        return nativeAd;
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (nativeAdLoader != null) {
            nativeAdLoader.adLoader.release();
        }
        // Clearing the ad's listener before dropping the reference stops further impression or
        // click callbacks from reaching the subclass.
        if (nativeAd != null) {
            nativeAd.setNativeAdListener(null);
            nativeAd = null;
        }
    }
}
