// Stand-in for the back-surprise ad module's loader: holds the ready interstitial and the running request.
package org.enceladus.back.surprise.module;

import android.content.Context;

import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.interstitial.comb.InterstitialRequest;

public class SurpriseAdLoader {
    public final Context context;
    public CombinedInterstitial readyAd;
    public InterstitialRequest request;

    SurpriseAdLoader(Context context) {
        this.context = context;
    }
}
