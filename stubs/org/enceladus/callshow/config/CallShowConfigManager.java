// Stand-in for the call-show module's cloud config holder: nothing to reload without the server.
package org.enceladus.callshow.config;

import android.content.Context;

public final class CallShowConfigManager {

    private static CallShowConfigManager instance;

    public static synchronized CallShowConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallShowConfigManager();
        }
        return instance;
    }

    public void onConfigUpdated() {
    }
}
