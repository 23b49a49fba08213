/*
 * Maps each notify ad prompt callback to a fixed StatCounter event id, one id per callback. When
 * an ad loads, it records a general load event and, for a non-null ad, a second event chosen by
 * the ad's platform.
 */
package com.valtaza.ads.listener;

import com.lanvavik.launcher.stats.StatCounter;
import org.mimas.notify.NotifyAdPrompt;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;

public final class NotifyAdListener implements NotifyAdPrompt.Listener {
    @Override
    public final void onPromptShown() {
        StatCounter.recordEvent(10147);
    }

    @Override
    public final void onPromptClosed() {
        StatCounter.recordEvent(10148);
    }

    @Override
    public final void onPromptDismissed() {
        StatCounter.recordEvent(10149);
    }

    @Override
    public final void onPromptClicked() {
        StatCounter.recordEvent(10150);
    }

    @Override
    public final void onPromptCancelled() {
        StatCounter.recordEvent(10152);
    }

    @Override
    public final void onAdLoaded(NativeAd nativeAd) {
        // This is recorded before the null check, so a callback with a null ad still counts as a
        // load. For example, an ad whose getPlatform() returns ADMOB_NATIVE records 10151 and then
        // 10190.
        StatCounter.recordEvent(10151);
        if (nativeAd != null) {
            AdPlatform platform = nativeAd.getPlatform();
            switch (platform) {
                case FACEBOOK_NATIVE:
                    StatCounter.recordEvent(10189);
                    break;
                case ADMOB_NATIVE:
                    StatCounter.recordEvent(10190);
                    break;
                case APP_LOVIN_NATIVE:
                    StatCounter.recordEvent(10191);
                    break;
                case MY_TARGET_NATIVE:
                    StatCounter.recordEvent(10192);
                    break;
                case UNION_RECOMMEND_NATIVE:
                    StatCounter.recordEvent(10203);
                    break;
                // A platform not listed above records only the general load event 10151.
                default:
                    break;
            }
        }
    }
}
