// Stand-in for the update SDK's configuration: product, build and the classes the SDK hands results to.
package org.guru;

import android.content.Context;

public final class GuruConfig {
    public final Context context;
    public final String product;
    public final String build;
    public final String cachePath;
    public final boolean enabled;
    public final Class handlerClass;
    public final Class toastClass;
    public final long interval;

    GuruConfig(Builder builder) {
        context = builder.context;
        product = builder.product;
        build = builder.build;
        cachePath = builder.cachePath;
        enabled = builder.enabled;
        handlerClass = builder.handlerClass;
        toastClass = builder.toastClass;
        interval = builder.interval;
    }

    public static class Builder {
        final Context context;
        final String product;
        final String build;
        public String cachePath;
        public boolean enabled;
        public Class handlerClass;
        public Class toastClass;
        public long interval;

        public Builder(Context context, String product, String build) {
            this.context = context.getApplicationContext();
            this.product = product;
            this.build = build;
        }

        public GuruConfig build() {
            return new GuruConfig(this);
        }
    }
}
