// Stand-in for the Stark ad SDK's NativeAdConfig: the settings a card feed hands to its ad source.
package org.galvalor.stark.nativeads;

public final class NativeAdConfig {
    private NativeAdConfig() {
    }

    /** A feed's ad settings; a builder of the feed's AdContent. */
    public static class Settings extends AdContent.Builder {
        public Settings(String placementId) {
            super(placementId);
        }
    }
}
