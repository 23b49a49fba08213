// Stand-in for the app-exit ad module (ad service, not rebuilt): keeps its texts and provider, shows nothing.
package org.enceladus.appexit.core;

import android.content.Context;

public final class AppExit {

    public static String usageAccessTitle;
    public static String usageAccessSummary;
    public static Context context;
    public static Object provider;

    public static void setUsageAccessTexts(String title, String summary) {
        usageAccessTitle = title;
        usageAccessSummary = summary;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setProvider(Object appExitProvider) {
        provider = appExitProvider;
    }
}
