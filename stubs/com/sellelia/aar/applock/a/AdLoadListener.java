// Stand-in for the app-lock module's ad request listener: keeps a loaded ad in AdState.
package com.sellelia.aar.applock.a;

import android.util.Log;

import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;

public final class AdLoadListener implements org.galvalor.stark.nativeads.loader.AdLoadListener {
    private final AdState state;

    public AdLoadListener(AdState state) {
        this.state = state;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        state.nativeAd = ad;
    }

    @Override
    public void onAdFailed(AdError error) {
        Log.d("AppLockAd", "load failed: " + error);
    }
}
