// Stand-in for the shuffle-ads module's event callback.
package com.freeswipe.shuffle.callback;

import org.galvalor.stark.nativeads.NativeAd;

public abstract class ShuffleCallback {
    public void onAdRequest() {
    }

    public void onExit() {
    }

    public void onAdLoaded() {
    }

    public void onAdFilled(NativeAd ad) {
    }

    public void onAdShow() {
    }

    public void onAdClick(NativeAd ad) {
    }

    public void onAdClose() {
    }

    public void onShuffleClick() {
    }

    public void onShuffleShow() {
    }

    public void onShuffleClose() {
    }

    public void onEnter() {
    }
}
