// Stand-in for the Stark ad SDK's CombinedInterstitialOptions: sources, timeout and load strategy of an interstitial request.
package org.galvalor.stark.interstitial.comb;

public class CombinedInterstitialOptions {
    public final String sources;
    public final long timeoutMillis;
    public final String expiredStrategy;
    public final CombLoadStrategy loadStrategy;

    CombinedInterstitialOptions(Builder builder) {
        this.sources = builder.sources;
        this.timeoutMillis = builder.timeoutMillis;
        this.expiredStrategy = builder.expiredStrategy;
        this.loadStrategy = builder.loadStrategy;
    }

    public static class Builder {
        String sources = "";
        long timeoutMillis;
        public String expiredStrategy = "";
        public CombLoadStrategy loadStrategy;

        public Builder setStrategy(String sources, long timeoutMillis) {
            this.sources = sources;
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public CombinedInterstitialOptions build() {
            return new CombinedInterstitialOptions(this);
        }
    }
}
