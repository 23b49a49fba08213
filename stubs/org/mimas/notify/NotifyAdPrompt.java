// Stand-in for the notification-ad module's NotifyAdPrompt: its listener type. Ads are not rebuilt; the module shows no prompt.
package org.mimas.notify;

import org.galvalor.stark.nativeads.NativeAd;

public final class NotifyAdPrompt {
    private NotifyAdPrompt() {
    }

    public interface Listener {
        void onPromptShown();

        void onPromptClosed();

        void onPromptDismissed();

        void onPromptClicked();

        void onPromptCancelled();

        void onAdLoaded(NativeAd ad);
    }
}
