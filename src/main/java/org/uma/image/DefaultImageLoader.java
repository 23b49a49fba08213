package org.uma.image;

import com.android.volley.RequestQueue;

/**
 * {@link ImageLoader} that keys its cache by url and requested size
 */
public class DefaultImageLoader extends ImageLoader {

    public DefaultImageLoader(RequestQueue queue, MemoryCache cache) {
        super(queue, cache);
    }

    @Override
    protected String getCacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }
}
