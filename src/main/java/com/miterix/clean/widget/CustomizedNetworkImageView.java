/*
 * Network image view whose setImageUrl substitutes a lazily built, process-wide Volley ImageLoader
 * when the caller passes none, so every such view shares one request queue and one in-memory
 * bitmap cache.
 */
package com.miterix.clean.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

/**
 * NetworkImageView that falls back to one app-wide image loader when the caller passes none.
 */
public class CustomizedNetworkImageView extends NetworkImageView {
    private static ImageLoader sharedLoader;

    public CustomizedNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // A null or empty URL keeps the caller's null loader, so no shared loader is built just to
        // clear the image.
        if (imageLoader == null && !TextUtils.isEmpty(url)) {
            imageLoader = getSharedLoader(getContext());
        }
        super.setImageUrl(url, imageLoader);
    }

    /**
     * Synchronized so concurrent first calls build only one loader.
     */
    private static synchronized ImageLoader getSharedLoader(Context context) {
        if (sharedLoader == null) {
            // With the default entry size of one, this cache holds at most 32 bitmaps, evicting
            // the least recently used.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
            sharedLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()),
                    new ImageLoader.ImageCache() {
                        @Override
                        public Bitmap getBitmap(String url) {
                            return cache.get(url);
                        }

                        @Override
                        public void putBitmap(String url, Bitmap bitmap) {
                            cache.put(url, bitmap);
                        }
                    });
        }
        return sharedLoader;
    }
}
