/*
 * Tracks charger plug and unplug events and battery-level broadcasts in one ChargeInfo, posts each
 * change as a TaggedValue on BatteryMonitor's event bus, and raises a notification once the level
 * reaches 100. Plug events reset the timing fields and update LockerSettings.powerConnected. When
 * the locker page is enabled, they also close DismissActivity screens if notifyEnabled is set and
 * queue a message on the ChargeEventHandler (259 on connect, 262 on disconnect). onBatteryStatus
 * compares each reading with the stored one, so only changes or a forced pendingNotify produce an
 * event. cancelNotifications clears everything still queued on that handler.
 */
package org.galvalor.sdk.batterylocker.monitor.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import org.interlaken.common.os.ServiceUtils;
import org.galvalor.sdk.R;
import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.activity.ResultActivity;
import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.galvalor.sdk.batterylocker.model.ChargeInfo;
import org.galvalor.sdk.config.ConfigStore;
import org.galvalor.sdk.stats.StatsLogger;
import org.galvalor.sdk.utils.DeviceUtils;
import org.galvalor.sdk.utils.Prefs;
import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;
import org.uma.model.TaggedValue;

/**
 * 充电状态处理器
 */
public final class ChargeStateHandler implements ChargeStateListener {
    private Context context;
    /**
     * Holds level, status and plugged as last seen; it is passed along with every dispatched
     * event.
     */
    public ChargeInfo chargeInfo;
    protected ChargeEventHandler handler;

    /**
     * Wall-clock time of the last connect; zeroed on disconnect.
     */
    public long startTime = 0;
    private long pausedTime = 0;
    /**
     * Set on connect and disconnect, and cleared by the next onBatteryStatus whatever the gap.
     */
    private long lastEventTime = 0;

    /**
     * When true, plug and unplug events finish all DismissActivity screens while the page is
     * enabled.
     */
    public boolean notifyEnabled = false;

    /**
     * ChargeInfo starts fresh, so the first onBatteryStatus compares against its initial values.
     */
    public ChargeStateHandler(Context context) {
        super();
        this.context = context;
        chargeInfo = new ChargeInfo();
        handler = new ChargeEventHandler();
    }

    /**
     * 电源连接时调用
     */
    @Override
    public void onPowerConnected() {
        //reset
        long time = System.currentTimeMillis();
        // Status is set to charging here, before any level broadcast arrives, so the next
        // onBatteryStatus compares against charging.
        startTime = time;
        lastEventTime = time;
        chargeInfo.status = BatteryManager.BATTERY_STATUS_CHARGING;
        //初始化用户禁用配置
        ConfigStore.init(context);
        LockerSettings settings =LockerSettings.getInstance(context);
        settings.powerConnected = true;
        // Everything below, including the 3000001 event, depends on the page being enabled; the
        // disconnect path posts its event regardless.
        if (settings.isPageEnabled()) {
            //关闭屏保通知
            if (notifyEnabled) {
                DismissActivity.finishAll();
            }
            // Removing before sending keeps at most one 259 queued; a delay of 0 still runs it
            // later on the handler's thread, not inline.
            handler.removeMessages(259);
            handler.sendEmptyMessageDelayed(259, 0);
            //发送连接充电器事件
            dispatchEvent(3000001, chargeInfo);
        }
    }

    /**
     * 断开电源时调用
     */
    @Override
    public void onPowerDisconnected() {
        //reset
        pausedTime = System.currentTimeMillis();
        lastEventTime = pausedTime;
        pausedTime = 0;
        startTime = 0;

        LockerSettings settings = LockerSettings.getInstance(context);
        settings.powerConnected = false;
        // NOT_CHARGING is assumed until a battery broadcast reports the real status.
        chargeInfo.status = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
        if (settings.isPageEnabled()) {
            //关闭屏保通知
            if (notifyEnabled) {
                DismissActivity.finishAll();
            }
            handler.removeMessages(262);
            handler.sendEmptyMessageDelayed(262, 0);
        }
        // Posted even when the page is disabled.
        dispatchEvent(3000002, chargeInfo);
    }

    /**
     * 电量变化时调用
     *
     * @param intent
     * @param level  实际电量
     * @param status 充电状态
     */
    @Override
    public void onBatteryStatus(Intent intent, int level, int status) {
        // The old values are captured before being overwritten so the change test below can
        // compare them; a null intent keeps the previous plugged value.
        int old_level = chargeInfo.level;
        int old_status = chargeInfo.status;
        int old_plugged = chargeInfo.plugged;
        int plugged = old_plugged;
        if (intent != null) {
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            chargeInfo.plugged = plugged;
        }
        long duration = System.currentTimeMillis() - lastEventTime;
        if (duration > 0 && duration < 5000L) {
            lastEventTime = 0;
        } else {
            lastEventTime = 0;
        }
        chargeInfo.level = level;//变化后的电量
        chargeInfo.status = status;
        // Any difference in level, status or plug type, or a pending force, posts 3000003; a
        // reading going from 99 charging to 100 charging posts once, and a repeat at 100 posts
        // nothing.
        boolean foreground = pendingNotify
                || old_level != level
                || old_status != status
                || plugged != old_plugged;
        if (foreground) {
            pendingNotify = false;
            dispatchEvent(3000003, chargeInfo);
        }
        //充电满后通知
        if (old_level != level && level == 100) {
            // Reached only by the broadcast that first reports 100, so a repeat at 100 does not
            // notify again until the level drops and climbs back. Both the user preference and
            // DeviceUtils.canNotify() must allow it.
            boolean isCarefor = LockerSettings.getInstance(context).isPageEnabled()
                    && Prefs.getBoolean(context, "battery_full_charge");
            if (isCarefor && DeviceUtils.canNotify()) {
                //显示消息提醒
                if (Prefs.getBoolean(context, "battery_full_charge")) {
                    String alertMsg = context.getResources().getString(R.string.battery_full_charge_notify);
                    Intent intentResult = new Intent(context, ResultActivity.class);
                    intentResult.putExtra("battery", 1);//放入充满电的概念
                    //设置打开界面的概念（外拉）
                    intentResult.putExtra("A_From_Type", 1);
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.charginglocker_icon);
                    int iconSid = R.drawable.charginglocker_ic_full_charge;
                    Bitmap resource = bitmap;
                    int smallIcon = iconSid;
                    // On API 19 the PendingIntent is cancelled and recreated; elsewhere the
                    // existing one gets the new extras. Request code 0 means every full-charge
                    // notice shares it.
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            context, 0, intentResult, Build.VERSION.SDK_INT == 19 ?
                                    PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                    // Only contentTitle is non-null, so the builders below set the title and skip
                    // ticker, info, text and big-text fields.
                    String ticker = null;
                    String bigContentTitle = null;
                    String bigContentText = null;
                    String contentTitle = alertMsg;
                    String contentText = null;
                    String contentInfo = null;
                    // Both branches use notification id 220, so a new full-charge notice replaces
                    // the previous one.
                    if (Build.VERSION.SDK_INT < 16){
                        int notifyId = 220;
                        NotificationManager notificationManager = (NotificationManager)ServiceUtils.getSystemService(context, "notification");

                        NotificationCompat.Builder contentIntentBuilder = new NotificationCompat.Builder(context);
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        if ((bigContentTitle != null) && (!TextUtils.isEmpty(bigContentTitle)))
                            bigPictureStyle.setBigContentTitle(bigContentTitle);
                        if ((bigContentText != null) && (!TextUtils.isEmpty(bigContentText)))
                            bigPictureStyle.setSummaryText(bigContentText);
                        contentIntentBuilder.setSmallIcon(smallIcon);
                        contentIntentBuilder.setColor(0xff34c9dd);
                        if (resource != null)
                            contentIntentBuilder.setLargeIcon(resource);
                        if ((ticker != null) && (!TextUtils.isEmpty(ticker)))
                            contentIntentBuilder.setTicker(ticker);
                        if ((contentInfo != null) && (!TextUtils.isEmpty(contentInfo)))
                            contentIntentBuilder.setContentInfo(contentInfo);
                        if ((contentTitle != null) && (!TextUtils.isEmpty(contentTitle)))
                            contentIntentBuilder.setContentTitle(contentTitle);
                        if ((contentText != null) && (!TextUtils.isEmpty(contentText)))
                            contentIntentBuilder.setContentText(contentText);
                        contentIntentBuilder.setAutoCancel(true); //随着Intent被打开而消失
                        if (contentIntent != null)
                            contentIntentBuilder.setContentIntent(contentIntent);
                        // DEFAULT_ALL asks for the default sound, vibration and lights.
                        contentIntentBuilder.setDefaults(Notification.DEFAULT_ALL);
                        Notification notification = contentIntentBuilder.build();
                        try{
                            notificationManager.notify(notifyId, notification);
                        }
                        catch(Exception e){
                            // Ignore any exception.
                        }
                    } else {
                        NotificationManager notificationManager = (NotificationManager)ServiceUtils.getSystemService(context, "notification");

                        NotificationCompat.Builder contentIntentBuilder = new NotificationCompat.Builder(context);

                        int notifyId = 220;
                        // From API 16 the notification uses BigTextStyle, with the title repeated
                        // as the expanded title.
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        if ((contentTitle != null) && (!TextUtils.isEmpty(contentTitle)))
                            bigTextStyle.setBigContentTitle(contentTitle);
                        if ((bigContentText != null) && (!TextUtils.isEmpty(bigContentText)))
                            bigTextStyle.bigText(bigContentText);

                        contentIntentBuilder.setStyle(bigTextStyle);
                        contentIntentBuilder.setSmallIcon(smallIcon);
                        contentIntentBuilder.setColor(0xff34c9dd);
                        if (resource != null)
                            contentIntentBuilder.setLargeIcon(resource);

                        if ((ticker != null) && (!TextUtils.isEmpty(ticker)))
                            contentIntentBuilder.setTicker(ticker);
                        if ((contentInfo != null) && (!TextUtils.isEmpty(contentInfo)))
                            contentIntentBuilder.setContentInfo(contentInfo);
                        if ((contentTitle != null) && (!TextUtils.isEmpty(contentTitle)))
                            contentIntentBuilder.setContentTitle(contentTitle);
                        if ((contentText != null) && (!TextUtils.isEmpty(contentText)))
                            contentIntentBuilder.setContentText(contentText);
                        contentIntentBuilder.setAutoCancel(true); //随着Intent被打开而消失
                        if (contentIntent != null)
                            contentIntentBuilder.setContentIntent(contentIntent);
                        contentIntentBuilder.setDefaults(Notification.DEFAULT_ALL);
                        Notification notification = contentIntentBuilder.build();
                        try{
                            notificationManager.notify(notifyId, notification);
                        }
                        catch(Exception e){
                            // Ignore any exception.
                        }
                    }
                }
                // Logged whenever the full-charge conditions pass, even if posting the
                // notification threw.
                StatsLogger.logEvent(86);
            }
        }
    }

    //分发事件
    private void dispatchEvent(int what, ChargeInfo charge) {
        /*
         * 分派状态变化事件
         */
        BatteryMonitor.getInstance(context).eventBus
                .post(new TaggedValue(what, charge));
    }

    /**
     * Setting this to true makes the next onBatteryStatus post 3000003 even if nothing changed; it
     * is cleared as soon as that happens.
     */
    public boolean pendingNotify = false;

    /**
     * Passing null removes every pending message and Runnable on the handler, including queued 259
     * and 262; notifications already shown stay.
     */
    public void cancelNotifications() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
