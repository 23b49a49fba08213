/*
 * Wraps a CombinedInterstitialLoader for one placement and keeps at most one loaded
 * CombinedInterstitial. load skips the request when a usable ad is already held or a request is in
 * flight. Otherwise it builds the loader once from the subclass config and reports progress
 * through the abstract hooks. getValidAd returns the held ad only while it is unexpired, unshown
 * and not destroyed. destroy cancels the request and drops the ad only once it has been shown or
 * has expired.
 */
package com.valtaza.ads.loader;

import android.content.Context;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.interstitial.comb.CombinedInterstitialConfig;
import org.galvalor.stark.interstitial.comb.CombinedInterstitialLoader;
import org.galvalor.stark.interstitial.comb.cache.InterstitialCache;

/**
 * 插屏广告加载器抽象类
 */
public abstract class AbstractInterstitialAdLoader {

    /**
     * Set only by a successful load callback with a non-null ad; subclasses attach their listener
     * to it in onAdLoaded.
     */
    protected CombinedInterstitial interstitialAd;
    private CombinedInterstitialLoader combLoader;

    protected Context context;

    protected abstract String getPlacementId();

    /**
     * 创建并获取广告配置对象{@link CombinedInterstitialConfig}
     *
     * @return config {@link CombinedInterstitialConfig}
     */
    abstract CombinedInterstitialConfig createAdConfig();

    /**
     * 加载开始回调
     */
    abstract void onLoadStart();

    /**
     * 广告成功填充回调
     */
    abstract void onAdLoaded();

    /**
     * 广告加载失败回调
     */
    abstract void onAdFailed();

    /**
     * 广告加载回调
     */
    abstract void onLoadFinished();

    public AbstractInterstitialAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 发起加载
     */
    public final void load() {
        // 已有未展示且未过期的广告时不再加载
        if ((interstitialAd != null && !interstitialAd.hasExpired() && !interstitialAd.hasBeenShown()
                && !interstitialAd.hasBeenDestroyed())) {
            return;
        }
        // Relies on the loader's loading flag so that repeated calls don't start overlapping
        // requests.
        if (combLoader != null && combLoader.loading) {
            return;
        }
        // createAdConfig runs only when no loader exists yet, so config values are fixed for the
        // life of this loader object.
        if (combLoader == null) {
            CombinedInterstitialConfig adConfig = createAdConfig();
            combLoader = new CombinedInterstitialLoader(context, adConfig, getPlacementId());
        }
        // A null interstitial in onLoaded still triggers onLoadFinished, but a failure calls only
        // onAdFailed.
        combLoader.requestAd(new CombinedInterstitialLoader.LoadListener() {
            @Override
            public void onLoaded(CombinedInterstitial interstitial) {
                if (interstitial != null) {
                    interstitialAd = interstitial;
                    onAdLoaded();
                }
                onLoadFinished();
            }

            @Override
            public void onFailed(String errorCode) {
                onAdFailed();
            }
        });
        // Runs after requestAd has been issued, not before it.
        onLoadStart();
    }

    public final CombinedInterstitial getValidAd() {
        if (interstitialAd != null
                && !interstitialAd.hasExpired()
                && !interstitialAd.hasBeenShown()
                && !interstitialAd.hasBeenDestroyed()) {
            return interstitialAd;
        }
        return null;
    }

    /**
     * 销毁加载器，防止内存泄露
     */
    public void destroy() {
        if (combLoader != null) {
            combLoader.destroyRequest();
        }
        // An ad that is still unshown and unexpired is kept, together with the loader, so a later
        // load or getValidAd can reuse it.
        if (interstitialAd != null
                && (interstitialAd.hasBeenShown() || interstitialAd.hasExpired())) {
            InterstitialCache.get().remove(getPlacementId(), interstitialAd);
            interstitialAd.listener = null;
            interstitialAd = null;
        }
    }
}
