// Stand-in for the Stark ad SDK's InterstitialStats: the hook interstitial events go to. Nothing is reported from here.
package org.galvalor.stark.interstitial.stats;

import android.os.Bundle;

public final class InterstitialStats {
    private InterstitialStats() {
    }

    public static void setEventCallback(InterstitialEventCallback eventCallback) {
    }

    public interface InterstitialEventCallback {
        void onEvent(int code, Bundle bundle);

        void onEventBundle(Bundle bundle);
    }
}
