// Stand-in for the common library's LinkUtils: a deep link is a URI with a scheme other than http(s).
package org.interlaken.common.util;

import android.content.Context;
import android.net.Uri;

public final class LinkUtils {

    public static boolean isDeepLink(String link) {
        String scheme = Uri.parse(link).getScheme();
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    public static boolean isSupported(Context context) {
        return context != null;
    }
}
