// Stand-in for the Stark ad SDK's NativeAdLoadListener: the result of a native request. The SDK calls
// onNativeLoad/onNativeFail; the screens implement the older names, which these hand on to.
package org.galvalor.stark.nativeads.listener;

import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.AdErrorCode;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeErrorCode;

public interface NativeAdLoadListener {
    default void onNativeLoad(NativeAd ad) {
        onAdLoaded(ad);
    }

    default void onNativeFail(AdErrorCode error) {
        NativeErrorCode code = NativeErrorCode.valueOf(error == null ? "UNSPECIFIED" : error.name());
        onAdError(code);
        onAdFailed(code);
        onAdFailed(new AdError(error));
    }

    default void onAdLoaded(NativeAd ad) {
    }

    default void onAdError(NativeErrorCode code) {
    }

    default void onAdFailed(NativeErrorCode code) {
    }

    default void onAdFailed(AdError error) {
    }
}
