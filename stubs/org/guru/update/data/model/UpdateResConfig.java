// Stand-in for the update SDK's resource config: the app's strings and icons for its messages.
package org.guru.update.data.model;

import android.content.Context;

public final class UpdateResConfig {
    public final int noUpdateResId;
    public final int networkErrorResId;
    public final int notifyTitleResId;
    public final int smallIconResId;

    UpdateResConfig(Builder b) {
        noUpdateResId = b.noUpdateResId;
        networkErrorResId = b.networkErrorResId;
        notifyTitleResId = b.notifyTitleResId;
        smallIconResId = b.smallIconResId;
    }

    public static class Builder {
        public int dialogTitleResId;
        public int notificationTickerResId;
        public int downloadResId;
        public int startDownloadResId;
        public int notifyTitleResId;
        public int notifyMessageResId;
        public int noUpdateResId;
        public int updateStartResId;
        public int networkErrorResId;
        public int smallIconResId;
        public int largeIconResId;

        public Builder(Context context, Class<?> service, String cachePath) {
        }

        public UpdateResConfig build() {
            return new UpdateResConfig(this);
        }
    }
}
