// Stand-in for the Stark ad SDK's CombinedInterstitial: one filled full-screen ad, an interstitial or
// a native ad shown full screen (adType 1). No request fills, so only a test's own call creates one.
// Its state and listener calls appear under each name the app uses.
package org.galvalor.stark.interstitial.comb;

import org.galvalor.stark.interstitial.InterstitialPlatform;
import org.galvalor.stark.nativeads.NativeAd;

public class CombinedInterstitial {
    public InterstitialListener listener;
    public final int adType;
    public final int type;
    public final NativeAd nativeAd;
    /** The network that filled it; the app reads it under two names. */
    public final Source interstitial;
    public final Source source;
    private final long expireAt;
    private boolean shown;
    private boolean destroyed;

    public CombinedInterstitial(int adType, NativeAd nativeAd, InterstitialPlatform platform, long ttlMillis) {
        this.adType = adType;
        this.type = adType;
        this.nativeAd = nativeAd;
        this.interstitial = new Source(platform);
        this.source = interstitial;
        this.expireAt = System.currentTimeMillis() + ttlMillis;
    }

    public void show() {
        shown = true;
        if (listener != null) {
            listener.onAdShown();
        }
    }

    /** What the SDK does when the shown ad is tapped. */
    public void recordClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /** What the SDK does when the shown ad is closed. */
    public void close() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireAt;
    }

    public boolean hasExpired() {
        return isExpired();
    }

    public boolean isShown() {
        return shown;
    }

    public boolean hasBeenShown() {
        return shown;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean hasBeenDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public static class Source {
        public final InterstitialPlatform platform;
        public final InterstitialPlatform type;

        Source(InterstitialPlatform platform) {
            this.platform = platform;
            this.type = platform;
        }
    }

    /** The SDK calls onAdClicked/onAdShown/onAdClosed; the other names hand on from them. */
    public interface InterstitialListener {
        default void onAdClicked() {
            onClicked();
        }

        default void onAdShown() {
            onDisplayed();
        }

        default void onAdClosed() {
            onDismissed();
        }

        default void onClicked() {
        }

        default void onDisplayed() {
        }

        default void onDismissed() {
        }
    }
}
