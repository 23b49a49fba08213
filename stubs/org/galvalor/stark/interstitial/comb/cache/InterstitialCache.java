// Stand-in for the Stark ad SDK's InterstitialCache: the filled full-screen ads kept per placement.
package org.galvalor.stark.interstitial.comb.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.interstitial.comb.CombinedInterstitial;

public final class InterstitialCache {
    private static final InterstitialCache INSTANCE = new InterstitialCache();

    private final Map<String, List<CombinedInterstitial>> ads = new HashMap<String, List<CombinedInterstitial>>();

    private InterstitialCache() {
    }

    public static InterstitialCache get() {
        return INSTANCE;
    }

    public synchronized void remove(String placementId, CombinedInterstitial ad) {
        List<CombinedInterstitial> list = ads.get(placementId);
        if (list != null) {
            list.remove(ad);
        }
    }
}
