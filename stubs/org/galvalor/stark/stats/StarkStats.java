// Stand-in for the Stark ad SDK's StarkStats: the hook native-ad events go to. Nothing is reported from here.
package org.galvalor.stark.stats;

import android.os.Bundle;

public final class StarkStats {
    private StarkStats() {
    }

    public static void setEventCallback(StarkEventCallback eventCallback) {
    }

    public interface StarkEventCallback {
        void onEvent(int code, Bundle bundle);

        void onEventBundle(Bundle bundle);
    }
}
