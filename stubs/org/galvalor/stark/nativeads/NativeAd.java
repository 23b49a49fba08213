// Stand-in for the Stark ad SDK's NativeAd: one filled native ad and its state. Ads are not rebuilt
// here: no request fills, so only a test's own call creates one. Its listener and view setters
// appear under each name the app calls them by.
package org.galvalor.stark.nativeads;

import android.view.View;

public class NativeAd {
    private final AdPlatform platform;
    private final long expireAt;
    private final NativeAd2 content = new NativeAd2();
    private final NativeAdInfo info = new NativeAdInfo();
    private NativeAdListener listener;
    private InteractionListener interactionListener;
    private boolean destroyed;
    private boolean impressed;
    private boolean clicked;

    public NativeAd(AdPlatform platform, long ttlMillis) {
        this.platform = platform;
        this.expireAt = System.currentTimeMillis() + ttlMillis;
        info.icon = content.icon;
        info.coverImage = content.coverImage;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireAt;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isImpressed() {
        return impressed;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isUsed() {
        return impressed || clicked;
    }

    public boolean isInvalid() {
        return destroyed;
    }

    public boolean isHidden() {
        return false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        interactionListener = null;
    }

    public AdPlatform getPlatform() {
        return platform;
    }

    public AdPlatform getAdPlatform() {
        return platform;
    }

    public AdPlatform getAdType() {
        return platform;
    }

    public AdPlatform getMediatedPlatform() {
        return platform;
    }

    public String getTitle() {
        return content.title;
    }

    public NativeAd2 getNativeAd2() {
        return content;
    }

    public NativeAd2 getAd() {
        return content;
    }

    public NativeAd2 getAdData() {
        return content;
    }

    public NativeAd2 getContent() {
        return content;
    }

    public NativeAd2 getStaticNativeAd() {
        return content;
    }

    public NativeAdInfo getAdInfo() {
        info.title = content.title;
        info.summary = content.summary;
        info.callToAction = content.callToAction;
        return info;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setEventListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void prepare(NativeAdViewBinder binder) {
    }

    public void prepare(View view) {
    }

    public void registerView(NativeAdViewBinder binder) {
    }

    public void registerView(View view) {
    }

    public void bindView(NativeAdViewBinder binder) {
    }

    public void bindView(View view) {
    }

    public void setViewBinder(NativeAdViewBinder binder) {
    }

    public void clear(View view) {
    }

    public void unregisterView(View view) {
    }

    /** What the SDK does when the bound view is shown: marks the ad impressed and tells its listeners. */
    public void recordImpression(View view) {
        impressed = true;
        if (listener != null) {
            listener.onImpression(view);
        }
        if (interactionListener != null) {
            interactionListener.onAdImpressed(view);
        }
    }

    /** What the SDK does when the bound view is tapped. */
    public void recordClick(View view) {
        clicked = true;
        if (listener != null) {
            listener.onClick(view);
        }
        if (interactionListener != null) {
            interactionListener.onClick(view);
        }
    }

    /**
     * Impression and click of a shown ad. The SDK calls onImpression; the other impression names
     * the app implements are handed on from it.
     */
    public interface NativeAdListener {
        default void onImpression(View view) {
            onAdImpressed(view);
        }

        default void onAdImpressed(View view) {
            onImpressed(view);
        }

        default void onImpressed(View view) {
            onShown(view);
        }

        default void onShown(View view) {
            onAdImpression(view);
        }

        default void onAdImpression(View view) {
        }

        void onClick(View view);
    }

    public interface InteractionListener {
        void onAdImpressed(View view);

        void onClick(View view);
    }
}
