package org.uma.image;

import android.graphics.Bitmap;

/**
 * Memory cache of decoded bitmaps, by cache key
 */
public interface MemoryCache {

    Bitmap getBitmap(String key);

    void putBitmap(String key, Bitmap value);

    void clear();
}
