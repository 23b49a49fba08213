/*
 * Declares a bitmap loader with two paths: an asynchronous load that reports to a ResultListener
 * and can be cancelled by tag, and a direct loadBitmap call that returns the bitmap.
 */
package org.uma.callback;

import android.graphics.Bitmap;

import org.uma.bitmap.BitmapSource;
import org.uma.image.ImageOptions;
import org.uma.net.ResultListener;

public interface BitmapLoader {
	void load(BitmapSource source, String url, ResultListener<Bitmap> callback, ImageOptions options, int requestedWidth, int requestedHeight, Object tag);
	Bitmap loadBitmap(BitmapSource source, String url, int requestedWidth, int requestedHeight);
	void cancel(Object tag);
}
