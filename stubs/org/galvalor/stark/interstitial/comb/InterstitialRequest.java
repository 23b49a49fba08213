// Stand-in for the Stark ad SDK's InterstitialRequest: a native-interstitial request. Like every
// request here it ends in onFailed (no fill).
package org.galvalor.stark.interstitial.comb;

import android.content.Context;

public class InterstitialRequest extends CombinedInterstitialLoader {
    public InterstitialRequest(Context context, InterstitialOptions options, String placementId) {
        super(options.sources, options.timeoutMillis, placementId);
    }
}
