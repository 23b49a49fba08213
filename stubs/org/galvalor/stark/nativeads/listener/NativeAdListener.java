// Stand-in for the Stark ad SDK's listener.NativeAdListener: the result of a native request, for one ad or a batch of feed ads.
package org.galvalor.stark.nativeads.listener;

import java.util.List;

import org.galvalor.stark.nativeads.AdErrorCode;
import org.galvalor.stark.nativeads.NativeAd;

public interface NativeAdListener extends NativeAdLoadListener {
    default void onAdsLoaded(List<NativeAd> ads) {
    }

    default void onAdFailed(AdErrorCode error) {
    }

    @Override
    default void onNativeFail(AdErrorCode error) {
        onAdFailed(error);
        NativeAdLoadListener.super.onNativeFail(error);
    }
}
