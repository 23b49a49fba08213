// Stand-in for the Stark ad SDK's CacheOptionsBuilder: which ad sources of a feed's cache expire; the value is not kept.
package org.galvalor.stark.nativeads.cache;

public class CacheOptionsBuilder {

    public CacheOptionsBuilder setExpiredSource(String expiredSource) {
        return this;
    }

    public CacheOptions build() {
        return new CacheOptions();
    }

    public static class CacheOptions {
    }
}
