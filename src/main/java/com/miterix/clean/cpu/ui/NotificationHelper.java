/*
 * Casts the context's notification system service to NotificationManager, sparing callers the
 * lookup and cast.
 */
package com.miterix.clean.cpu.ui;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
