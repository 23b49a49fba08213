// Stand-in for the Stark ad SDK's CombLoadStrategy: how long an interstitial request waits for the best source, and waterfall or not.
package org.galvalor.stark.interstitial.comb;

public class CombLoadStrategy {
    public final long bestWaitingTime;
    public final boolean waterfall;

    CombLoadStrategy(Builder builder) {
        this.bestWaitingTime = builder.bestWaitingTime;
        this.waterfall = builder.waterfall;
    }

    public static class Builder {
        public long bestWaitingTime;
        public boolean waterfall;

        public CombLoadStrategy build() {
            return new CombLoadStrategy(this);
        }
    }
}
