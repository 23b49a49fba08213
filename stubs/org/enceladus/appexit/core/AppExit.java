// Stand-in for the app-exit ad module (ad service, not rebuilt): takes its texts and provider, shows nothing.
package org.enceladus.appexit.core;

import android.content.Context;

public final class AppExit {

    public static void setUsageAccessTexts(String title, String summary) {
    }

    public static void init(Context ctx) {
    }

    public static void setProvider(Object appExitProvider) {
    }
}
