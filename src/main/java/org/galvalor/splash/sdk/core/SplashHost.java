package org.galvalor.splash.sdk.core;

/**
 * The splash screen on show: callback is the screen itself, defaultCallback the one the splash
 * views report skips and clicks to.
 */
public final class SplashHost {
    public static Callback callback;
    public static Callback defaultCallback;

    public interface Callback {
        void onFinish();

        void onPending();

        void onAdSkip();

        void onAdClick();
    }
}
