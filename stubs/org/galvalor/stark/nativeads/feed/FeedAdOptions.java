// Stand-in for the Stark ad SDK's FeedAdOptions: the ad settings of an in-list feed placement; source, timeout and cache options are not kept.
package org.galvalor.stark.nativeads.feed;

import android.content.Context;

import org.galvalor.stark.nativeads.NativeAdConfig;
import org.galvalor.stark.nativeads.cache.CacheOptionsBuilder;

public class FeedAdOptions extends NativeAdConfig.Settings {

    public FeedAdOptions(Context context, String placementId) {
        super(placementId);
    }

    public FeedAdOptions setSource(String source, long timeoutMillis) {
        return this;
    }

    public FeedAdOptions setCacheOptions(CacheOptionsBuilder.CacheOptions cacheOptions) {
        return this;
    }
}
