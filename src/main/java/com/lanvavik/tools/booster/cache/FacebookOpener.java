/*
 * Opens a page in the installed app or else in a browser, and reports whether an activity was
 * launched. The deep-link URI is used only when package com.facebook.katana is installed and its
 * versionName is none of three listed values; otherwise the mobile web URL is used. An exception
 * anywhere in that first attempt falls back to the web URL. Only if that launch also throws does
 * the user see a toast and the method return false.
 */
package com.lanvavik.tools.booster.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.miterix.clean.R;

import org.interlaken.common.utils.AppInstallUtil;

public final class FacebookOpener {

    /**
     * @return true if an activity was started, otherwise false
     */
    public static boolean openFacebookPage(Context context) {
        try {
            try {
                Intent i = null;

                if (AppInstallUtil.isInstalled(context, "com.facebook.katana")) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                            "com.facebook.katana", 0);

                    // A null PackageInfo or any of these three exact version names sends the user
                    // to the web URL instead of the deep link.
                    if (packageInfo == null
                            || packageInfo.versionName.equals("11.0.0.8.23")
                            || packageInfo.versionName.equals("11.0.0.3.23")
                            || packageInfo.versionName.equals("11.0.0.1.23")) {
                        i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://m.facebook.com/examplegroup"));
                    } else {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    }

                } else {
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplegroup"));
                }

                context.startActivity(i);
            } catch (Exception e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://m.facebook.com/examplegroup")));
            }

            return true;
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.no_browser_installed),
                    Toast.LENGTH_SHORT).show();
        }

        return false;
    }
}
