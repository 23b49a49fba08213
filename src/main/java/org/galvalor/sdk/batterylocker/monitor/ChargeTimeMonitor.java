/*
 * Turns battery readings and device settings into two time estimates, one until the battery is
 * full and one for the low-battery figure, and hands them to a TimeListener. The constructor hooks
 * two callbacks into the shared EstimateWorker and scores the current settings. onBatteryChanged
 * then posts requests (messages 5 and 6) to the worker's handler, whose replies land in
 * timeCallback and estimateCallback and fill the cached fields. notifyFullTime and notifyLowTime
 * report the cached value, or, while it is still -1, set a pending flag and post a request so the
 * callback reports the value when it arrives.
 */
package org.galvalor.sdk.batterylocker.monitor;

import android.content.ContentResolver;
import android.content.Context;
import android.os.BatteryManager;
import android.provider.Settings;

import com.charging.time.estimate.DrainCalculator;
import com.charging.time.estimate.QuickEstimate;
import com.charging.time.estimate.engine.EstimateEngine;
import com.charging.time.estimate.engine.EstimateWorker;
import org.galvalor.sdk.device.BatteryInfo;

/**
 * 充电时间监视器
 */
public final class ChargeTimeMonitor {

    private Context appContext;

    private BatteryInfo batteryInfo;

    /**
     * Only tested for null in onBatteryChanged; while it is null no estimate request is posted.
     */
    private com.charging.time.estimate.TimeCalculator calculator;
    /**
     * Taken from BatteryMonitor's lightHelper; it, its worker and that worker's handler are
     * null-checked at every use, so if any of them is missing, requests silently do nothing.
     */
    private EstimateEngine monitorHandler;

    //充满电所需时间
    long fullChargeMillis = -1;

    //当前电量
    int batteryLevel = -1;

    //充电类型
    int chargeType = -1;

    //充电状态
    private int status = -1;

    //随机系数
    double randomFactor = 2;

    //估算值
    long estimateMillis = -1;

    /**
     * Set by computeUsageScore when auto brightness is on or when manual brightness is above 15
     * percent.
     */
    private boolean brightnessAuto;
    /**
     * Holds screen brightness as an integer percent of the maximum; onEstimate passes it to
     * DrainCalculator.usageWeight.
     */
    int batteryPercent;
    private boolean longScreenTimeout;
    private boolean autoRotate;

    //本次时间更新时间点
    private long lastUpdateTime;

    //使用率
    float usageScore = 0;
    /**
     * These flags are refreshed only by computeUsageScore, and onEstimate reads several of them
     * again, so an estimate reflects the last scoring pass rather than live settings.
     */
    private boolean bluetoothOn;
    boolean wifiOn;
    boolean mobileDataOn;
    boolean airplaneMode;

    boolean syncEnabled;
    boolean dndEnabled;
    boolean hapticEnabled;
    private boolean nfcOn;
    private boolean gpsOn;
    boolean powerSaveOn;

    //去掉的随机值
    double randomMargin = 0;

    /**
     * Second estimate from onEstimate, derived from millis2nd and scaled by the same usage and
     * random factors as estimateMillis.
     */
    long lowEstimateMillis = -1;
    double lowRandomMargin = 0;

    /**
     * Last level for which a full-time request (message 5) was posted while charging; a repeat at
     * the same level is skipped.
     */
    private int lastLowTarget = -1;

    /**
     * Last level for which a low-time request (message 6) was posted while not charging or at 100
     * percent.
     */
    private int lastFullTarget = -1;

    /**
     * The stored context is always the application context, whatever was passed in. randomFactor
     * lands in [2, 3) because Math.random() returns a value in [0, 1). Assigning the worker's
     * callbacks here means a later ChargeTimeMonitor on the same worker replaces this one's.
     */
    public ChargeTimeMonitor(Context context) {
        appContext = context.getApplicationContext();
        randomFactor = (Math.random() + 2);
        batteryInfo = BatteryInfo.getInstance(appContext);
        calculator = new com.charging.time.estimate.TimeCalculator();
        monitorHandler = BatteryMonitor.getInstance(appContext).lightHelper;
        if (monitorHandler != null) {
            if (monitorHandler.worker != null) {
                EstimateWorker worker = monitorHandler.worker;
                worker.estimateCallback = estimateCallback;
                worker.fullTimeCallback = timeCallback;
            }
        }
        // Scoring reads system settings and can throw, for example integer division by zero if
        // getMaxBrightness() returns 0; any failure leaves the score partly summed and
        // construction continues.
        try {
            computeUsageScore();
        } catch (Exception e) {
            // Ignoring any exception.
        }
    }

    /**
     * 计算使用率
     */
    public void computeUsageScore() {
        // Sums fixed weights for each enabled setting into usageScore, which onEstimate subtracts
        // as a percentage; with every scored setting on, the total is 30. Without BatteryInfo the
        // previous score is left untouched.
        if (batteryInfo == null) {
            return;
        }

        // Reset first so that repeated calls rebuild the score instead of adding to it.
        usageScore = 0;
        brightnessAuto = batteryInfo.autoBrightnessAvailable
                && Settings.System.getInt(batteryInfo.context.getContentResolver(), "screen_brightness_mode", 0) == 1;
        // Integer math: brightness 40 of max 255 gives 4000 / 255 = 15, which is not above 15, so
        // it adds nothing unless auto mode is on.
        batteryPercent = batteryInfo.getBrightness() * 100 / batteryInfo.getMaxBrightness();
        brightnessAuto = brightnessAuto || (batteryPercent > 15);
        if (brightnessAuto) {
            usageScore += 2;
        }

        // The setting is in milliseconds; the default -1 becomes 0 and counts as short, while
        // 30000 ms gives 30 > 15.
        longScreenTimeout = Settings.System.getInt(appContext.getContentResolver(), "screen_off_timeout", -1) / 1000 > 15;
        if (longScreenTimeout) {
            usageScore += 0.2f;
        }

        autoRotate = Settings.System.getInt(batteryInfo.context.getContentResolver(), "accelerometer_rotation", 0) != 0;
        if (autoRotate) {
            usageScore += 0.3f;
        }

        // If this read throws, syncEnabled keeps its value from the previous call; the same holds
        // for the other guarded reads below except haptic feedback.
        try {
            syncEnabled = ContentResolver.getMasterSyncAutomatically();
        } catch (Exception e) {
        }
        if (syncEnabled) {
            usageScore += 1;
        }

        try {
            dndEnabled = BatteryInfo.isDndOn();
        } catch (Exception e) {
        }
        if (dndEnabled) {
            usageScore += 2;
        }

        try {
            // Unlike the other guarded reads, a failure here forces hapticEnabled to false.
            hapticEnabled = (Settings.System.getInt(appContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED) == 1) ? true : false;
        } catch (Exception e) {
            hapticEnabled = false;
        }
        if (hapticEnabled) {
            usageScore += 0.1f;
        }

        bluetoothOn = batteryInfo.isBluetoothOn();
        if (bluetoothOn) {
            usageScore += 6;
        }

        try {
            wifiOn = batteryInfo.isWifiOn();
        } catch (Exception e) {
        }
        if (wifiOn) {
            usageScore += 5;
        }

        mobileDataOn = batteryInfo.isMobileDataOn(appContext);
        if (mobileDataOn) {
            usageScore += 8;
        }

        airplaneMode = batteryInfo.isAirplaneModeOn();
        if (airplaneMode) {
            usageScore += 5;
        }

        try {
            nfcOn = batteryInfo.isNfcOn();
        } catch (Exception e) {
        }
        if (nfcOn) {
            usageScore += 0.2f;
        }

        try {
            gpsOn = batteryInfo.isGpsOn();
        } catch (Exception e) {
        }
        if (gpsOn) {
            usageScore += 0.2f;
        }

        // powerSaveOn adds nothing to the score; it only raises the baseline inside onEstimate.
        powerSaveOn = batteryInfo.isPowerSaveOn();
    }

    /**
     * 低电量估算时间回调
     */
    public void notifyLowTime() {
        // If the estimate is under five minutes (300000 ms) old, randomMargin is added back, so
        // 507,000 ms with a 15,000 ms margin is reported as 522,000 ms; older values, or a clock
        // that moved backwards, skip the margin. While the estimate is -1, the call is remembered
        // in pendingLow and a request is posted if a level is known.
        if (estimateMillis != -1) {
            if (listener != null) {
                Math.random();
                Math.random();
                long millis = estimateMillis;
                long current = System.currentTimeMillis();
                if (current >= lastUpdateTime && current - lastUpdateTime < 300000) {
                    millis += (long) randomMargin;
                }
                listener.onLowChargeTime(millis);
            }
        } else {
            //计算中
            pendingLow = true;
            if (batteryLevel != -1)
                postLowTarget(batteryLevel);
        }
    }

    /**
     * Removes any queued message 6 before putting the new one at the front, so only the latest
     * level (arg1) waits, and it runs ahead of other queued work.
     */
    private void postLowTarget(int level) {
        if (monitorHandler != null) {
            if (monitorHandler.worker != null) {
                EstimateWorker worker = monitorHandler.worker;
                if (worker.handler != null) {
                    worker.handler.removeMessages(6);
                    worker.handler.sendMessageAtFrontOfQueue(worker.handler.obtainMessage(6, level, 0));
                }
            }
        }
    }

    /**
     * Same pattern as postLowTarget, using message 5 for the full-charge request.
     */
    private void postFullTarget(int level) {
        if (monitorHandler != null) {
            if (monitorHandler.worker != null) {
                EstimateWorker worker = monitorHandler.worker;
                if (worker.handler != null) {
                    worker.handler.removeMessages(5);
                    worker.handler.sendMessageAtFrontOfQueue(worker.handler.obtainMessage(5, level, 0));
                }
            }
        }
    }

    /**
     * 充电至满的时间回调
     */
    public void notifyFullTime() {
        // Reports the cached full-charge time; while it is -1 the request is deferred through
        // pendingFull and timeCallback.
        if (fullChargeMillis != -1) {
            if (listener != null) {
                long full = fullChargeMillis;
                long current = System.currentTimeMillis();
                if (current >= lastUpdateTime && current - lastUpdateTime < 300000) {
                    full = fullChargeMillis;
                }
                listener.onFullChargeTime(full);
            }
        } else {
            //计算中
            pendingFull = true;
            if (batteryLevel != -1)
                postFullTarget(batteryLevel);
        }
    }

    /**
     * Set when a notify call finds no estimate; the matching callback clears the flag and repeats
     * the notify, but only if a listener is set at that moment.
     */
    boolean pendingLow = false;
    boolean pendingFull = false;

    /**
     * 充电时间回调接口
     */
    public interface TimeListener {
        /**
         * 返回低电量估算时间
         *
         * @param millis 估算时间
         */
        void onLowChargeTime(long millis);

        /**
         * 返回充满估算时间
         *
         * @param millis 距离充满的时间
         */
        void onFullChargeTime(long millis);
    }

    /**
     * Drops queued messages 4, 5 and 6 and detaches both callbacks from the worker, so no further
     * results reach this instance; the worker itself is left in place.
     */
    public void clearCallbacks() {
        if (monitorHandler != null) {
            if (monitorHandler.worker != null) {
                EstimateWorker worker = monitorHandler.worker;
                if (worker.handler != null) {
                    worker.handler.removeMessages(4);
                    worker.handler.removeMessages(5);
                    worker.handler.removeMessages(6);
                }
                worker.estimateCallback = null;
                worker.fullTimeCallback = null;
            }
        }
    }

    /**
     * 电池状态变化回调
     *
     * @param level   电量
     * @param status  状态
     * @param plugged 充电类型
     */
    public void onBatteryChanged(int level, int status, int plugged) {
        // Asks for the low-time estimate when not charging or already at 100, and for the
        // full-charge estimate otherwise. Each branch remembers the last level it requested, so
        // charging readings of 57, 57, 58 post two requests.
        batteryLevel = level;
        this.status = status;
        chargeType = plugged;
        if (status != BatteryManager.BATTERY_STATUS_CHARGING || level >= 100) {
            //未在充电或已充满，请求低电量估算
            if (calculator != null && monitorHandler != null && lastFullTarget != level) {
                postLowTarget(level);
                lastFullTarget = level;
            }
        } else {
            //充电中，请求充满时间估算
            if (calculator != null && monitorHandler != null && lastLowTarget != level) {
                postFullTarget(level);
                lastLowTarget = level;
            }
        }
    }

    /**
     * A positive worker result is taken as is; zero or negative falls back to a linear guess from
     * level and plug type.
     */
    private EstimateWorker.FullTimeCallback timeCallback = new EstimateWorker.FullTimeCallback() {
        @Override
        public void onFullTime(long millis) {
            if (millis > 0) {
                fullChargeMillis = millis;
            } else {
                //未获得结果，快速估算
                QuickEstimate quickEstimate = new QuickEstimate();
                quickEstimate.plugType = chargeType;
                quickEstimate.level = batteryLevel;
                // At level 100, QuickEstimate.fullMinutes is used. Plugged 1 (BATTERY_PLUGGED_AC)
                // assumes 1.2 minutes per percent, and any other value 1.5. Level 40 on AC gives
                // 60 * 120 / 100 = 72 minutes = 4,320,000 ms; otherwise it gives 90 minutes.
                fullChargeMillis = (quickEstimate.level == 100 ? quickEstimate.fullMinutes
                        : quickEstimate.plugType == 1 ? (100 - quickEstimate.level) * 120 / 100
                        : (100 - quickEstimate.level) * 150 / 100) * 1000 * 60;
            }
            // Only a deferred notifyFullTime is answered here; without pendingFull the value is
            // just cached for the next call.
            if (pendingFull && listener != null) {
                pendingFull = false;
                notifyFullTime();
            }
        }

    };

    /**
     * Reads the feature flags once into locals, builds a baseline in minutes from the level and
     * those flags, then checks the worker's millis against it.
     */
    private EstimateWorker.EstimateCallback estimateCallback = new EstimateWorker.EstimateCallback() {
        @Override
        public void onEstimate(long millis, long millis2nd) {
            int level = batteryLevel;
            boolean wifiOn = ChargeTimeMonitor.this.wifiOn;
            boolean mobileDataOn = ChargeTimeMonitor.this.mobileDataOn;
            boolean airplaneMode = ChargeTimeMonitor.this.airplaneMode;
            boolean dndEnabled = ChargeTimeMonitor.this.dndEnabled;
            boolean syncEnabled = ChargeTimeMonitor.this.syncEnabled;
            int batteryPercent = ChargeTimeMonitor.this.batteryPercent;
            boolean powerSaveOn = ChargeTimeMonitor.this.powerSaveOn;
            boolean hapticEnabled = ChargeTimeMonitor.this.hapticEnabled;
            new DrainCalculator();
            long maxFullMin = DrainCalculator.usageWeight(batteryPercent);
            long cEstimateMillis = millis;
            long cLowEstimateMillis = millis2nd;
            // Baseline is DrainCalculator.baseMinutes(level) minus level times the summed weights
            // of the enabled settings, divided by 100 in integer math; power saving subtracts 338
            // from that sum and so raises the baseline.
            long totlaEstimateMins = DrainCalculator.baseMinutes(level)
                    - (level * ((airplaneMode ? 161 : 0)
                    + (wifiOn ? 149 : 0)
                    + (mobileDataOn ? 155 : 0)
                    + (dndEnabled ? 154 : 0)
                    + (syncEnabled ? 141 : 0)
                    + maxFullMin
                    - (powerSaveOn ? 338 : 0)
                    + (hapticEnabled ? 15 : 0))
                    / 100);
            long totlaEstimateMillis = totlaEstimateMins * 1000L * 60;
            // A worker value above a quarter of the baseline is kept, and the second value is
            // clamped. At or above the first, it becomes 85 percent of it; at or below a third, 55
            // percent; in between, it stays. For example, with a 400 min baseline, 120 min is kept
            // and a second value of 30 min becomes 66 min. Otherwise both come from the baseline,
            // the second being 33 percent of it.
            if (cEstimateMillis > totlaEstimateMillis / 4) {
                if (cLowEstimateMillis > cEstimateMillis / 3)
                    if (cLowEstimateMillis >= cEstimateMillis)
                        cLowEstimateMillis = (long) (cEstimateMillis * 0.85F);
                    else ;
                else
                    cLowEstimateMillis = (long) (cEstimateMillis * 0.55f);
            } else {
                cLowEstimateMillis = (long) (totlaEstimateMillis * 0.33F);
                cEstimateMillis = totlaEstimateMillis;
            }
            // Both values are shrunk by usageScore plus randomFactor percent: 600,000 ms with a
            // score of 13 and a factor of 2.5 gives 600,000 * 84.5 / 100 = 507,000 ms.
            // randomMargin records the 15,000 ms random share that notifyLowTime can add back.
            estimateMillis = (long) (cEstimateMillis
                    * (100.0F - usageScore - randomFactor) / 100.0D);
            randomMargin = (double) cEstimateMillis * randomFactor / 100.0D;//去掉的随机值
            lowEstimateMillis = (long) (cLowEstimateMillis
                    * (100.0F - usageScore - randomFactor) / 100.0D);
            lowRandomMargin = (cLowEstimateMillis * randomFactor) / 100.0D;//去掉的随机值
            // The notify methods measure their five-minute window from this timestamp.
            lastUpdateTime = System.currentTimeMillis();

            if (pendingLow && listener != null) {
                pendingLow = false;
                notifyLowTime();
            }
        }
    };

    /**
     * While null, notify calls either do nothing or leave the pending flag set for a later
     * callback.
     */
    public TimeListener listener;
}
