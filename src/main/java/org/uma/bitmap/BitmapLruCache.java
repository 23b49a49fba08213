/*
 * An LruCache of bitmaps keyed by string that weighs entries in bytes. It is reached through the
 * MemoryCache get, put and clear calls.
 */
package org.uma.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import org.uma.image.MemoryCache;

/**
 * Bitmap memory cache, sized by the bytes of its bitmaps
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> implements MemoryCache {

    public BitmapLruCache(int maxMem) {
        super(maxMem);
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // Cost is row bytes times height. For example, a 100×50 ARGB_8888 bitmap has 400 row
        // bytes, so it uses 20,000 of maxMem.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public final Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public final void putBitmap(String key, Bitmap value) {
        put(key, value);
    }

    @Override
    public final void clear() {
        evictAll();
    }
}
