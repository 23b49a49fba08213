// Stand-in for the Stark ad SDK's AdFillPolicy: how often and how many feed ads a placement prefetches; the values are not kept.
package org.galvalor.stark.policy;

public class AdFillPolicy {

    public AdFillPolicy(long intervalMillis, int count, int fillCount, long prefetchMillis) {
    }
}
