package org.galvalor.splash.sdk.config;

import org.galvalor.splash.sdk.stats.SplashStatsListener;

/**
 * The hooks the app sets at start (monitor process).
 */
public final class SplashSdk {
    public static InfoProvider infoProvider;
    public static LaunchCallback launchCallback;
    public static SplashStatsListener statsListener;
}
