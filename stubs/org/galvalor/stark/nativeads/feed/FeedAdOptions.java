// Stand-in for the Stark ad SDK's FeedAdOptions: the ad settings of an in-list feed placement.
package org.galvalor.stark.nativeads.feed;

import android.content.Context;

import org.galvalor.stark.nativeads.NativeAdConfig;
import org.galvalor.stark.nativeads.cache.CacheOptionsBuilder;

public class FeedAdOptions extends NativeAdConfig.Settings {
    public String source = "";
    public long timeoutMillis;
    public CacheOptionsBuilder.CacheOptions cacheOptions;

    public FeedAdOptions(Context context, String placementId) {
        super(placementId);
    }

    public FeedAdOptions setSource(String source, long timeoutMillis) {
        this.source = source;
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public FeedAdOptions setCacheOptions(CacheOptionsBuilder.CacheOptions cacheOptions) {
        this.cacheOptions = cacheOptions;
        return this;
    }
}
