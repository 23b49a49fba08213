package org.uma.storage;

import android.content.Context;

import java.io.File;

public final class CacheDirectories {

    /**
     * The app's cache root on external storage, or null when there is none.
     */
    public static File getCacheRoot(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return dir;
    }
}
