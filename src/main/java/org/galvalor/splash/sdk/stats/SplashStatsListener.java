/*
 * Set by the app to receive the numeric codes that StatsReporter forwards.
 */
package org.galvalor.splash.sdk.stats;

public interface SplashStatsListener {
    void reportCode(int code);
}
