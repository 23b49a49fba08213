/*
 * Hands each code to SplashSdk.statsListener when one is set; without one, the code is dropped.
 */
package org.galvalor.splash.sdk.stats;

import org.galvalor.splash.sdk.config.SplashSdk;

public final class StatsReporter {

    public static void report(int code) {
        if (SplashSdk.statsListener != null) {
            SplashSdk.statsListener.reportCode(code);
        }
    }
}
