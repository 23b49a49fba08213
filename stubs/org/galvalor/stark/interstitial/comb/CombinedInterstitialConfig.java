// Stand-in for the Stark ad SDK's CombinedInterstitialConfig: sources, timeout and strategy of a full-screen request.
package org.galvalor.stark.interstitial.comb;

public class CombinedInterstitialConfig {
    public final String sources;
    public final long timeoutMillis;
    public final LoadStrategy strategy;

    CombinedInterstitialConfig(Builder builder) {
        this.sources = builder.sources;
        this.timeoutMillis = builder.timeoutMillis;
        this.strategy = builder.strategy;
    }

    public static class Builder {
        String sources = "";
        long timeoutMillis;
        public LoadStrategy strategy;

        public Builder setAdSource(String sources, long timeoutMillis) {
            this.sources = sources;
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public CombinedInterstitialConfig buildConfig() {
            return new CombinedInterstitialConfig(this);
        }
    }
}
