/*
 * Reacts to update events from the Guru library. On a state change it closes any open update
 * dialog once the update is no longer downloaded or its prompt type no longer fits; on a show
 * request it opens the dialog when this app is in front, or else posts a notification if the
 * prompt type fits.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import com.lanvavik.tools.booster.cache.SystemUtils;

import org.guru.core.UpdateListener;
import org.guru.update.data.model.UpdateInfo;
import org.interlaken.common.util.PackageChecker;

public final class UpdateCallback implements UpdateListener {
    private Context context;

    public UpdateCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void onUpdateStateChanged(UpdateInfo serverResult) {
        // Example: a forced update expects promptType 1 and a normal one 0, so a downloaded normal
        // update with promptType 0 keeps the dialog, while promptType 1 closes it.
        if (!serverResult.isDownloaded() || serverResult.promptType != (serverResult.isForceUpdate() ? 1 : 0)) {
            if (UpdateDialogHelper.currentDialog != null) {
                SystemUtils.dismissDialogSafely(UpdateDialogHelper.currentDialog);
                UpdateDialogHelper.currentDialog = null;
            }
        }
    }

    @Override
    public final void onShowUpdate(UpdateInfo serverResult) {
        String frontPackageName = PackageChecker.getTopPackageName(context);
        // A null top package counts as not in the foreground.
        boolean isAppOnForeground = frontPackageName != null && frontPackageName.equals(context.getPackageName());

        if (isAppOnForeground) {
            UpdateDialogHelper.showDialog(context, serverResult);
        } else if (serverResult.promptType == (serverResult.isForceUpdate() ? 1 : 0)) {
            UpdateDialogHelper.showNotification(context, true);
        }
    }
}
