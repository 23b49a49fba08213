// Stand-in for the Stark ad SDK's NativeInterstitialOptions: the native part of a native-interstitial request; its values are not kept.
package org.galvalor.stark.interstitial.comb;

public class NativeInterstitialOptions {

    public static class Builder {
        public long bestWaitingMillis;
        public boolean parallelRequest;
        public boolean checkFbApp;
        public String expireStrategy;

        public Builder setCacheStrategy(int cacheType, String cacheSource) {
            return this;
        }

        public NativeInterstitialOptions build() {
            return new NativeInterstitialOptions();
        }
    }
}
