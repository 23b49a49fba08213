// Stand-in for the Stark ad SDK's InterstitialOptions: sources and timeout of a native-interstitial request.
package org.galvalor.stark.interstitial.comb;

public class InterstitialOptions {
    public final String sources;
    public final long timeoutMillis;

    InterstitialOptions(Builder builder) {
        this.sources = builder.sources;
        this.timeoutMillis = builder.timeoutMillis;
    }

    public static class Builder {
        String sources = "";
        long timeoutMillis;
        public NativeInterstitialOptions nativeOptions;

        public Builder setSources(String sources, long timeoutMillis) {
            this.sources = sources;
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public InterstitialOptions build() {
            return new InterstitialOptions(this);
        }
    }
}
