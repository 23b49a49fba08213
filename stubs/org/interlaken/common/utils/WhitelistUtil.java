// Stand-in for the common library's store-page opener (written by G3b; restored by G1 after an overwrite): isWhitelisted tries the Play Store app, addToWhitelist the web store page.
package org.interlaken.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.interlaken.common.market.MarketUtils;

public final class WhitelistUtil {

    /** Opens market://details for pkg in the Play Store app; true when it opened. */
    public static boolean isWhitelisted(Context context, String pkg, String referrer) {
        String uri = "market://details?" + MarketUtils.detailsQuery(pkg, referrer);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the web store page of pkg. */
    public static void addToWhitelist(Context context, String pkg) {
        LinkLauncher.tryOpen(context, "https://play.google.com/store/apps/details?id=" + pkg);
    }
}
