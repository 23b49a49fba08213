// Stand-in for the back-surprise ad module's load callback: keeps a filled ad as the ready one.
package org.enceladus.back.surprise.module;

import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.interstitial.comb.CombinedInterstitialLoader;

public class SurpriseAdLoader$1 implements CombinedInterstitialLoader.LoadListener {
    final SurpriseAdLoader loader;

    public SurpriseAdLoader$1(SurpriseAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(CombinedInterstitial interstitial) {
        loader.readyAd = interstitial;
        SurpriseAdManager manager = SurpriseAdManager.instance;
        if (manager != null && manager.listener != null) {
            manager.listener.onAdLoad();
        }
    }

    @Override
    public void onFailed(String errorCode) {
        SurpriseAdManager manager = SurpriseAdManager.instance;
        if (manager != null && manager.listener != null) {
            manager.listener.onAdLoadFail();
        }
    }
}
