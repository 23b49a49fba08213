/*
 * Shows the upgrade prompt either as a notification or as a dialog, and records the time of each
 * showing in default preferences. The dialog is filled from UpdateInfo: download starts the
 * upgrade, close or Back cancels it, and its decoded image is recycled on dismiss. The static
 * currentDialog field holds the one tracked dialog; a new dialog closes the previous one, and
 * UpdateCallback closes and clears it on a state change.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.lanvavik.tools.booster.guru.widget.UpdateDialog;
import com.miterix.clean.R;
import com.evlavio.global.utils.DefaultPrefs;

import java.io.File;

import org.guru.Guru;
import org.guru.update.data.model.UpdateInfo;
import org.guru.util.UpgradeHelper;

public final class UpdateDialogHelper {
    static UpdateDialog currentDialog;

    public static void showNotification(final Context context, boolean isAutoCheck) {
        // Uses the update info the scheduler last stored, not a passed-in value.
        UpdateInfo serverResult = Guru.getInstance().manager.scheduler.updateInfo;

        UpgradeHelper.showUpgradeNotification(context.getApplicationContext(), serverResult, -1L, isAutoCheck);

        DefaultPrefs.putLong(context, "sp_key_last_show_u_n_tmps", System.currentTimeMillis());
    }

    public static UpdateDialog showDialog(final Context context, UpdateInfo serverResult) {
        final UpdateDialog dialog = new UpdateDialog(context);
        final UpdateInfo info = serverResult;

        StatCounter.recordEvent(10037);
        dialog.contentView.setText(info.content);

        String title = info.title;
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.update_dialog_title);
        }
        dialog.setTitle(title);

        if (!TextUtils.isEmpty(info.imagePath)) {
            File tmpFile = new File(info.imagePath);
            // The image section stays hidden unless the path names an existing regular file; only
            // then is the bitmap decoded and the close button padded.
            if (tmpFile.isFile() && tmpFile.exists()) {
                dialog.bitmap = BitmapFactory.decodeFile(info.imagePath);
                dialog.findViewById(R.id.update_dialog_imageview_pare).setVisibility(View.VISIBLE);
                dialog.imageView.setImageBitmap(dialog.bitmap);
                int padding = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_close_btn_padding);
                dialog.closeLayout.setPadding(0, padding, padding, 0);
            }
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatCounter.recordEvent(10038);
                SystemUtils.dismissDialogSafely(dialog);

                // The dialog is dismissed first, and the upgrade starts only if external storage
                // is mounted; otherwise the click just closes the dialog.
                if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    UpgradeHelper.startUpgrade(context, info);
                }
            }
        };
        dialog.downloadButton.setText(R.string.update_dialog_download);
        dialog.downloadButton.setOnClickListener(listener);

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };
        dialog.closeButton.setOnClickListener(listener);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 limits the cancel to the first Back event, and returning
                // false lets default key handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.cancel();
                }

                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UpdateDialog currentDialog = dialog;

                // The isRecycled check keeps a second dismiss from recycling the same bitmap
                // twice.
                if (currentDialog.bitmap != null && !currentDialog.bitmap.isRecycled()) {
                    currentDialog.bitmap.recycle();
                }
            }
        });

        dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));

        // A dialog still tracked from an earlier call is closed before the new one replaces it in
        // the field.
        if (currentDialog != null) {
            SystemUtils.dismissDialogSafely(currentDialog);
        }
        currentDialog = dialog;
        SystemUtils.showDialogSafely(dialog);

        DefaultPrefs.putLong(context, "sp_key_last_show_u_d_tmps", System.currentTimeMillis());

        return dialog;
    }
}
