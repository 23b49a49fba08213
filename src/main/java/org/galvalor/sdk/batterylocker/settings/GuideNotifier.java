/*
 * Singleton that shows a guide notification when the screen turns on; tapping it opens
 * TransparentGuideActivity. Showing is limited by a count and by a 24-hour gap measured from a
 * time stored in Prefs. screenOnReceiver is not registered here. After posting, sendNotify clears
 * a flag through LockerSettings and saves the new count and time.
 */
package org.galvalor.sdk.batterylocker.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import org.galvalor.sdk.R;
import org.galvalor.sdk.activity.TransparentGuideActivity;
import org.galvalor.sdk.utils.NetworkUtils;
import org.galvalor.sdk.utils.NotificationUtils;
import org.galvalor.sdk.utils.Prefs;

public class GuideNotifier {
    private static volatile GuideNotifier instance;
    public Context context;

    public int notifyCount;
    public int showCount;
    public BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // do/while(false) lets each failed check break straight to the end without nesting.
            do {
                if (intent == null || !Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    break;
                }

                // The notification is skipped only when the locker is enabled and the network is
                // connected; if either is false, it goes on to the count check.
                if (LockerSettings.getInstance(context).isEnabled() && NetworkUtils.isConnected(context)) {
                    break;
                }

                // showCount starts at 0 in each new instance and is never loaded from Prefs here,
                // so values 0 through 2 allow at most three notifications per instance.
                if (showCount <= 2) {
                    long duration = System.currentTimeMillis() - Prefs.getLong(GuideNotifier.this.context, "not.show.interval.time", 0);

                    // With no stored time the default 0 makes duration the whole current epoch
                    // time, which exceeds a day, so the first check passes; duration > 0 excludes
                    // a clock set back.
                    if (duration > 0 && duration > 24 * 60 * 60 * 1000) {
                        sendNotify(GuideNotifier.this.context);
                    }

                }

            } while (false);
        }
    };

    private GuideNotifier(Context ctx) {
        context = ctx.getApplicationContext();
    }


    public static GuideNotifier getInstance(Context ctx) {
        if (instance == null) {
            synchronized (GuideNotifier.class) {
                if (instance == null) {
                    instance = new GuideNotifier(ctx);
                }
            }
        }

        return instance;
    }

    private void sendNotify(Context ctx) {
        LockerSettings.getInstance(ctx);
        NotificationManager nm = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent i = new Intent(ctx, TransparentGuideActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews view = new RemoteViews(ctx.getPackageName(),
                R.layout.view_remote);

        // On API 21 and 22 the app's own icon is used, and on other versions the bundled drawable;
        // the choice is written to the static NotificationUtils.iconId.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                && ctx.getApplicationInfo() != null) {
            NotificationUtils.iconId = ctx.getApplicationInfo().icon;
        } else {
            NotificationUtils.iconId = R.drawable.notification_icon;
        }

        Notification n = new Notification();
        n.contentView = view;
        n.icon = NotificationUtils.iconId;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.contentIntent = pIntent;
        // Notification.priority exists only from API 16, above ICE_CREAM_SANDWICH_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            n.priority = Notification.PRIORITY_MAX;
        }

        // The fixed id 4200 makes a new guide notification replace an earlier one instead of
        // stacking.
        nm.notify(4200, n);

        LockerSettings.resetNotificationState(ctx);

        showCount++;
        Prefs.putInt(context, "not.max.show.time", showCount);
        Prefs.putLong(context, "not.show.interval.time", System.currentTimeMillis());
    }

}
