// Stand-in for the update SDK's configuration: the context and the classes the SDK hands results to.
package org.guru;

import android.content.Context;

public final class GuruConfig {
    public final Context context;
    public final Class handlerClass;
    public final Class toastClass;

    GuruConfig(Builder builder) {
        context = builder.context;
        handlerClass = builder.handlerClass;
        toastClass = builder.toastClass;
    }

    public static class Builder {
        final Context context;
        public String cachePath;
        public boolean enabled;
        public Class handlerClass;
        public Class toastClass;
        public long interval;

        public Builder(Context context, String product, String build) {
            this.context = context.getApplicationContext();
        }

        public GuruConfig build() {
            return new GuruConfig(this);
        }
    }
}
