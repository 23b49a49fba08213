/*
 * Maps each shuffle and ad lifecycle callback to a fixed StatCounter event, recording one event
 * per callback. Fill and click callbacks also branch on the ad network type, and each uses its own
 * mapping. Every callback is independent, so call order and frequency come entirely from the
 * ShuffleCallback caller.
 */
package com.miterix.clean.ui;

import com.lanvavik.launcher.stats.StatCounter;
import com.freeswipe.shuffle.callback.ShuffleCallback;
import org.galvalor.stark.nativeads.NativeAd;

final class ShuffleStatsCallback extends ShuffleCallback {
    final BoostMainActivity activity;

    ShuffleStatsCallback(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdRequest() {
        StatCounter.recordEvent(10178);
    }

    @Override
    public final void onExit() {
        StatCounter.recordEvent(10188);
    }

    @Override
    public final void onAdLoaded() {
        StatCounter.recordEvent(10179);
    }

    @Override
    public final void onAdFilled(NativeAd ad) {
        // Each recognized network records its own fill event, so a FACEBOOK_NATIVE fill records
        // 10180 only.
        switch (ad.getAdType()) {
            case FACEBOOK_NATIVE:
                StatCounter.recordEvent(10180);
                return;
            case ADMOB_NATIVE:
                StatCounter.recordEvent(10181);
                return;
            case APP_LOVIN_NATIVE:
                StatCounter.recordEvent(10184);
                return;
            case UNION_OFFER:
                StatCounter.recordEvent(10182);
                return;
            case MY_TARGET_NATIVE:
                StatCounter.recordEvent(10183);
                return;
            // Types outside the five listed, such as UNION_RECOMMEND_NATIVE, record no fill event
            // at all.
            default:
        }
    }

    @Override
    public final void onAdShow() {
        StatCounter.recordEvent(10185);
    }

    @Override
    public final void onAdClick(NativeAd ad) {
        // The generic click event is recorded before the null check, so a null ad still counts
        // once; a FACEBOOK_NATIVE click records 10186, then 10197.
        StatCounter.recordEvent(10186);
        if (ad != null) {
            switch (ad.getAdType()) {
                case FACEBOOK_NATIVE:
                    StatCounter.recordEvent(10197);
                    return;
                case ADMOB_NATIVE:
                    StatCounter.recordEvent(10198);
                    return;
                case APP_LOVIN_NATIVE:
                    StatCounter.recordEvent(10199);
                    return;
                case MY_TARGET_NATIVE:
                    StatCounter.recordEvent(10200);
                    return;
                // The click mapping covers UNION_RECOMMEND_NATIVE but not UNION_OFFER, so a
                // UNION_OFFER click gets only the generic 10186.
                case UNION_RECOMMEND_NATIVE:
                    StatCounter.recordEvent(10201);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onAdClose() {
        StatCounter.recordEvent(10187);
    }

    @Override
    public final void onShuffleClick() {
        StatCounter.recordEvent(10176);
    }

    @Override
    public final void onShuffleShow() {
        StatCounter.recordEvent(10175);
    }

    @Override
    public final void onShuffleClose() {
        StatCounter.recordEvent(10177);
    }

    @Override
    public final void onEnter() {
        StatCounter.recordEvent(10174);
    }
}
