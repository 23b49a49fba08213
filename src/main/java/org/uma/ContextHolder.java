/*
 * Keeps one process-wide Context, which may not be an Activity, and lazily builds a single shared
 * bitmap cache sized from that context's screen. setContext must run before the getters, because
 * they all read the stored context.
 */
package org.uma;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import org.uma.bitmap.BitmapLruCache;

public class ContextHolder {

    private static Context context;

    /**
     * Volatile so that the double-checked creation in getBitmapCache hands other threads a fully
     * built cache.
     */
    private static volatile BitmapLruCache bitmapCache;

    public static void setContext(Context contextP) {
        if (contextP instanceof Activity) {
            throw new IllegalArgumentException("context can not be a Activity");
        }
        ContextHolder.context = contextP;
    }

    /**
     * Called before every feed fetch. Nothing needs preparing in this process.
     */
    public static void minerva() {
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context.getApplicationContext();
    }

    public static BitmapLruCache getBitmapCache() {
        if (bitmapCache == null) {
            synchronized (ContextHolder.class) {
                if (bitmapCache == null) {
                    DisplayMetrics dm = ContextHolder.context.getResources().getDisplayMetrics();
                    int size = dm.widthPixels * dm.heightPixels;
                    // screen pixel count * 4 * 2
                    size = (int) (size * 4 * 2.0F);
                    bitmapCache = new BitmapLruCache(size);
                }
            }
        }
        return bitmapCache;
    }
}
