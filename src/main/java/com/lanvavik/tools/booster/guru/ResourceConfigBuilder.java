/*
 * Supplies the update UI resources to the Guru library: the constructor fixes the service class
 * and cache path, and build sets the dialog, notification and error strings plus both notification
 * icons before delegating to the base build.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import com.miterix.clean.R;
import com.miterix.clean.service.CoreService;

import org.guru.update.data.model.UpdateResConfig;

public final class ResourceConfigBuilder extends UpdateResConfig.Builder {
    public ResourceConfigBuilder(Context context) {
        // The cache path literal matches the one set in GuruConfigBuilder.build, but the two are
        // separate strings, so changing one does not change the other.
        super(context.getApplicationContext(), CoreService.class, "/phoenix/booster/cache");
    }

    @Override
    public final UpdateResConfig build() {
        dialogTitleResId = R.string.update_dialog_title;
        notificationTickerResId = R.string.update_notification_ticker;
        downloadResId = R.string.update_dialog_download;
        startDownloadResId = R.string.update_start_download_apk;
        notifyTitleResId = R.string.regular_show_upgrade_notify_title;
        notifyMessageResId = R.string.regular_show_upgrade_notify_msg;
        noUpdateResId = R.string.update_check_no_update;
        updateStartResId = R.string.update_start;
        networkErrorResId = R.string.update_network_err;
        smallIconResId = R.drawable.ic_launcher_notify;
        largeIconResId = R.drawable.ic_launcher;
        return super.build();
    }
}
