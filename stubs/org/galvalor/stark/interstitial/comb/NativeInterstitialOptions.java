// Stand-in for the Stark ad SDK's NativeInterstitialOptions: the native part of a native-interstitial request.
package org.galvalor.stark.interstitial.comb;

public class NativeInterstitialOptions {
    public final long bestWaitingMillis;
    public final boolean parallelRequest;
    public final boolean checkFbApp;
    public final int cacheType;
    public final String cacheSource;
    public final String expireStrategy;

    NativeInterstitialOptions(Builder builder) {
        this.bestWaitingMillis = builder.bestWaitingMillis;
        this.parallelRequest = builder.parallelRequest;
        this.checkFbApp = builder.checkFbApp;
        this.cacheType = builder.cacheType;
        this.cacheSource = builder.cacheSource;
        this.expireStrategy = builder.expireStrategy;
    }

    public static class Builder {
        public long bestWaitingMillis;
        public boolean parallelRequest;
        public boolean checkFbApp;
        public String expireStrategy = "";
        int cacheType;
        String cacheSource = "";

        public Builder setCacheStrategy(int cacheType, String cacheSource) {
            this.cacheType = cacheType;
            this.cacheSource = cacheSource;
            return this;
        }

        public NativeInterstitialOptions build() {
            return new NativeInterstitialOptions(this);
        }
    }
}
