// Stand-in for the Stark ad SDK's CombinedInterstitialOptions: sources and timeout of an interstitial request.
package org.galvalor.stark.interstitial.comb;

public class CombinedInterstitialOptions {
    public final String sources;
    public final long timeoutMillis;

    CombinedInterstitialOptions(Builder builder) {
        this.sources = builder.sources;
        this.timeoutMillis = builder.timeoutMillis;
    }

    public static class Builder {
        String sources = "";
        long timeoutMillis;
        public String expiredStrategy;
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
