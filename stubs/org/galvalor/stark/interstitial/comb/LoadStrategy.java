// Stand-in for the Stark ad SDK's LoadStrategy: best waiting time, request type and expiring sources of a full-screen request.
package org.galvalor.stark.interstitial.comb;

public class LoadStrategy {
    public final long bestWaitingMillis;
    public final boolean requestTypeOne;
    public final String expiredSources;

    LoadStrategy(Builder builder) {
        this.bestWaitingMillis = builder.bestWaitingMillis;
        this.requestTypeOne = builder.requestTypeOne;
        this.expiredSources = builder.expiredSources;
    }

    public static class Builder {
        public long bestWaitingMillis;
        public boolean requestTypeOne;
        public String expiredSources = "";

        public LoadStrategy buildStrategy() {
            return new LoadStrategy(this);
        }
    }
}
