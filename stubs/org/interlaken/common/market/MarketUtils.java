// Stand-in for the common library's MarketUtils: opens the app's store page (market:// link, else the web page).
package org.interlaken.common.market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MarketUtils {

    public static boolean openMarket(Context context, String packageName, String referrer) {
        String query = "id=" + packageName + (referrer != null ? "&referrer=" + Uri.encode(referrer) : "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?" + query));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
