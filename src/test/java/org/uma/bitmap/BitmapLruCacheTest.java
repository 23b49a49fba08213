/*
 * Checks that BitmapLruCache keeps bitmaps up to the byte budget given to its constructor, evicts
 * the least recently used one first and is empty after clear.
 */
package org.uma.bitmap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapLruCacheTest {

    @Test
    public void keepsBitmapsWithinItsByteBudgetAndEvictsTheOldest() {
        // 10x10 ARGB bitmaps take 400 bytes each: two fit, the third evicts the first.
        BitmapLruCache cache = new BitmapLruCache(800);
        cache.putBitmap("a", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        cache.putBitmap("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Reading "a" makes it the most recently used entry, so adding "c" evicts "b" rather than
        // "a".
        assertNotNull(cache.getBitmap("a"));
        cache.putBitmap("c", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertNull(cache.getBitmap("b"));
        assertNotNull(cache.getBitmap("a"));
        assertNotNull(cache.getBitmap("c"));
        cache.clear();
        assertNull(cache.getBitmap("a"));
    }
}
