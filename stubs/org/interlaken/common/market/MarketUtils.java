// Stand-in for the common library's MarketUtils: opens the app's store page (market:// link, else the web page).
package org.interlaken.common.market;

import android.content.Context;
import android.net.Uri;

import org.interlaken.common.utils.LinkLauncher;

public final class MarketUtils {

    public static boolean openMarket(Context context, String packageName, String referrer) {
        String query = detailsQuery(packageName, referrer);
        return LinkLauncher.tryOpen(context, "market://details?" + query)
                || LinkLauncher.tryOpen(context, "https://play.google.com/store/apps/details?" + query);
    }

    /** The store-page query: id=packageName, and the encoded referrer when there is one. */
    public static String detailsQuery(String packageName, String referrer) {
        return "id=" + packageName + (referrer != null ? "&referrer=" + Uri.encode(referrer) : "");
    }
}
