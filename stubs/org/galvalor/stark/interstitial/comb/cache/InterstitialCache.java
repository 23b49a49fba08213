// Stand-in for the Stark ad SDK's InterstitialCache: the filled full-screen ads per placement. No ad is filled here, so none is kept.
package org.galvalor.stark.interstitial.comb.cache;

import org.galvalor.stark.interstitial.comb.CombinedInterstitial;

public final class InterstitialCache {
    private static final InterstitialCache INSTANCE = new InterstitialCache();

    private InterstitialCache() {
    }

    public static InterstitialCache get() {
        return INSTANCE;
    }

    public void remove(String placementId, CombinedInterstitial ad) {
    }
}
