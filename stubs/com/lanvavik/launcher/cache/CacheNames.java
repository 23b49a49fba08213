// Stand-in for the launcher library's cache-name lookup: the app's own cache directory.
package com.lanvavik.launcher.cache;

import android.content.Context;

public final class CacheNames {

    public static String get(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
