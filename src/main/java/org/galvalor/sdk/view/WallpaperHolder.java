package org.galvalor.sdk.view;

import android.content.Context;

/**
 * Counts wallpaper changes seen by the locker service in this process.
 */
public final class WallpaperHolder {
    private static WallpaperHolder instance;
    public int changeCount;

    public static synchronized WallpaperHolder getInstance(Context ctx) {
        if (instance == null) {
            instance = new WallpaperHolder();
        }
        return instance;
    }
}
