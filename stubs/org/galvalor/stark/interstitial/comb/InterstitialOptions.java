// Stand-in for the Stark ad SDK's InterstitialOptions: sources, timeout and strategy of a native-interstitial request.
package org.galvalor.stark.interstitial.comb;

public class InterstitialOptions {
    public final String sources;
    public final long timeoutMillis;
    public final long bestWaitingMillis;
    public final boolean requestTypeOne;
    public final String sourceExpiredStr;
    public final NativeInterstitialOptions nativeOptions;

    InterstitialOptions(Builder builder) {
        this.sources = builder.sources;
        this.timeoutMillis = builder.timeoutMillis;
        this.bestWaitingMillis = builder.bestWaitingMillis;
        this.requestTypeOne = builder.requestTypeOne;
        this.sourceExpiredStr = builder.sourceExpiredStr;
        this.nativeOptions = builder.nativeOptions;
    }

    public static class Builder {
        String sources = "";
        long timeoutMillis;
        public long bestWaitingMillis;
        public boolean requestTypeOne;
        public String sourceExpiredStr = "";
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
