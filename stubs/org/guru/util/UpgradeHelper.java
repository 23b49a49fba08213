// Stand-in for the update SDK's upgrade helper: opens the new version's download and posts the update notice.
package org.guru.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import org.guru.Guru;
import org.guru.update.data.model.UpdateInfo;
import org.guru.update.data.model.UpdateResConfig;

public final class UpgradeHelper {
    private static final int NOTIFICATION_ID = 0x6775;

    public static void startUpgrade(Context context, UpdateInfo info) {
        if (info == null || info.downloadUrl == null) {
            return;
        }
        context.startActivity(downloadIntent(info));
    }

    public static void showUpgradeNotification(Context context, UpdateInfo info, long when, boolean autoCheck) {
        if (info == null) {
            return;
        }
        UpdateResConfig res = Guru.getInstance().operator.resConfig;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("update", "update", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "update");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(res.smallIconResId)
                .setContentTitle(info.title != null ? info.title : context.getString(res.notifyTitleResId))
                .setContentText(info.content)
                .setWhen(when > 0 ? when : System.currentTimeMillis())
                .setAutoCancel(true);
        if (info.downloadUrl != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, downloadIntent(info),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    private static Intent downloadIntent(UpdateInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
