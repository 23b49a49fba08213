package org.uma.bitmap;

import org.uma.ContextHolder;
import org.uma.image.DefaultImageLoader;
import org.uma.net.RequestHost;

/**
 * A Factory to create {@link BitmapLoader}
 */
public final class BitmapLoaderFactory {

    /**
     * To create imageLoader
     *
     * @param requestHost network source provider. {@link RequestHost}
     *
     * @return BitmapLoader  {@link BitmapLoaderImpl}
     */
    public static synchronized BitmapLoader create(RequestHost requestHost) {
        // Every loader shares this one process-wide cache, so ContextHolder.setContext must run
        // first.
        BitmapLruCache memCache = ContextHolder.getBitmapCache();
        // Each call builds a new image loader, but the memory cache stays shared.
        return new BitmapLoaderImpl(memCache,
                new DefaultImageLoader(requestHost.getQueue(), memCache));
    }
}
