/*
 * The loading contract: load reports to a ResultListener and returns an opaque handle, while
 * getBitmap returns a bitmap directly for a url and size bound.
 */
package org.uma.bitmap;

import android.graphics.Bitmap;

import org.uma.image.ImageOptions;
import org.uma.net.ResultListener;

public interface BitmapSource {

    Object load(String requestUrl, ResultListener<Bitmap> listener,
                ImageOptions options, int maxWidth, int maxHeight, Object decodeTag);

    Bitmap getBitmap(String requestUrl, int maxWidth, int maxHeight);
}
