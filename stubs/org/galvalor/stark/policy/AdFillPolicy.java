// Stand-in for the Stark ad SDK's AdFillPolicy: how often and how many feed ads a placement prefetches.
package org.galvalor.stark.policy;

public class AdFillPolicy {
    public final long intervalMillis;
    public final int count;
    public final int fillCount;
    public final long prefetchMillis;

    public AdFillPolicy(long intervalMillis, int count, int fillCount, long prefetchMillis) {
        this.intervalMillis = intervalMillis;
        this.count = count;
        this.fillCount = fillCount;
        this.prefetchMillis = prefetchMillis;
    }
}
