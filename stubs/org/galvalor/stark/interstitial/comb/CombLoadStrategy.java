// Stand-in for the Stark ad SDK's CombLoadStrategy: how long an interstitial request waits for the best source, and waterfall or not; the values are not kept.
package org.galvalor.stark.interstitial.comb;

public class CombLoadStrategy {

    public static class Builder {
        public long bestWaitingTime;
        public boolean waterfall;

        public CombLoadStrategy build() {
            return new CombLoadStrategy();
        }
    }
}
