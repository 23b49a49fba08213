// Stand-in for the Stark ad SDK's NativeAdOptions: the options of one placement's native request.
package org.galvalor.stark.nativeads;

import android.content.Context;

public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class AdRequestBuilderOptions {
        public final String placementId;
        public String strategy = "";
        public long timeoutMillis;
        public AdRequest adRequest;
        private final AdRequestBuilder.Builder builder;

        public AdRequestBuilderOptions(Context context, String placementId) {
            this.placementId = placementId;
            this.builder = new AdRequestBuilder.Builder(context, placementId);
        }

        public AdRequestBuilderOptions withStrategy(String strategy, long timeoutMillis) {
            this.strategy = strategy;
            this.timeoutMillis = timeoutMillis;
            builder.setAdStrategy(strategy, timeoutMillis);
            return this;
        }

        public AdRequestBuilderOptions withAdRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            builder.setRequest(adRequest);
            return this;
        }

        public AdRequestBuilder build() {
            return builder.build();
        }

        public AdRequestBuilder buildRequest() {
            return build();
        }
    }
}
