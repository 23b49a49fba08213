/*
 * Opens a URL in the in-app web view activity, swallowing any launch exception and always
 * returning true.
 */
package atlas.moses.external;

import android.content.Context;

import org.tercel.litebrowser.ui.SafeWebViewActivity;

public final class UrlOpener {

    public static boolean openUrl(Context context, String originalUrl) {
        try {
            SafeWebViewActivity.start(context, originalUrl);
        } catch (Exception e) {
        }
        return true;
    }
}
