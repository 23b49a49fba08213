package org.uma.image;

import android.graphics.Bitmap;

/**
 * Applied to a decoded bitmap before it is cached and delivered.
 */
public interface ImageOptions {

    Bitmap filter(Bitmap source);
}
