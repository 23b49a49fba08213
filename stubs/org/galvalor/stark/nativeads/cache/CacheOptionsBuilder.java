// Stand-in for the Stark ad SDK's CacheOptionsBuilder: which ad sources of a feed's cache expire.
package org.galvalor.stark.nativeads.cache;

public class CacheOptionsBuilder {
    private String expiredSource = "";

    public CacheOptionsBuilder setExpiredSource(String expiredSource) {
        this.expiredSource = expiredSource;
        return this;
    }

    public CacheOptions build() {
        return new CacheOptions(expiredSource);
    }

    public static class CacheOptions {
        public final String expiredSource;

        CacheOptions(String expiredSource) {
            this.expiredSource = expiredSource;
        }
    }
}
