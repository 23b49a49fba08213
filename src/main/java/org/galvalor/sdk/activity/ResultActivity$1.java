package org.galvalor.sdk.activity;

import org.galvalor.sdk.ad.AdShowCallback;
import org.galvalor.stark.nativeads.NativeAd;

/**
 * Receives the result screen's ad: keeps it, shows it in the banner row and listens to it.
 */
final class ResultActivity$1 implements AdShowCallback {
    final ResultActivity activity;

    ResultActivity$1(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdReady(NativeAd ad) {
        activity.nativeAd = ad;
        ad.setNativeAdListener(new ResultActivity$1$1(this));
        activity.adapter.setBannerAd(ad);
    }

    @Override
    public final void onAdClicked() {
        activity.adClicked = true;
    }
}
