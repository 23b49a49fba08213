// Stand-in for the back-surprise ad module's shown-ad listener: reports the ad's events to the module listener.
package org.enceladus.back.surprise.module;

import org.galvalor.stark.interstitial.comb.CombinedInterstitial;

public class SurpriseAdManager$2 implements CombinedInterstitial.InterstitialListener {
    final SurpriseAdManager manager;

    public SurpriseAdManager$2(SurpriseAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShown() {
        if (manager.listener != null) {
            manager.listener.onShow();
        }
    }

    @Override
    public void onAdClicked() {
        if (manager.listener != null) {
            manager.listener.onClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (manager.listener != null) {
            manager.listener.onClose();
        }
    }
}
