/*
 * Process-wide singleton holding the battery event bus, the PowerEventReceiver whose handler runs
 * the tick messages, and the ChargeStateHandler whose chargeInfo other classes read and post. The
 * constructor fills chargeInfo from the sticky battery broadcast, adds the tracker to the
 * receiver's listeners, and sets up a shared worker thread for the light worker and estimate
 * engine. Each schedule method clears a pair of message codes on the receiver's handler and then
 * queues one delayed message. start additionally restarts ChargingCoreService at most once every
 * 30 minutes.
 */
package org.galvalor.sdk.batterylocker.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.charging.time.estimate.engine.EstimateEngine;
import com.light.work.core.internal.LightWorker;

import org.greenrobot.eventbus.EventBus;
import org.galvalor.sdk.batterylocker.ChargingCoreService;
import org.galvalor.sdk.batterylocker.monitor.power.ChargeStateHandler;
import org.galvalor.sdk.batterylocker.monitor.power.PowerEventReceiver;
import org.galvalor.sdk.batterylocker.settings.LockerSettings;

public class BatteryMonitor {

    public Context context;

    public EventBus eventBus;

    public PowerEventReceiver worker;

    public ChargeStateHandler chargeTracker;

    private static volatile BatteryMonitor instance;

    private static long lastRefresh = 0;
    private static HandlerThread workThread;
    LightWorker lightWorker;
    public EstimateEngine lightHelper;

    private BatteryMonitor(Context context) {
        this.context = context.getApplicationContext();

        this.eventBus = new EventBus();
        this.worker = new PowerEventReceiver(this.context, (byte) 0);
        this.chargeTracker = new ChargeStateHandler(this.context);

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        try {
            // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
            // subscribing to it; if that intent is null, the exception lands in the catch and
            // chargeInfo keeps its defaults.
            Intent batteryIntent = this.context.registerReceiver(null, filter);

            // A missing status or level reads as -1, and a missing plugged value reads as 0.
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int levelRemaining = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            this.chargeTracker.chargeInfo.level = levelRemaining;
            this.chargeTracker.chargeInfo.status = status;
            this.chargeTracker.chargeInfo.plugged = plugged;

            if (this.chargeTracker.chargeInfo.isCharging()) {
                ChargeStateHandler charged = this.chargeTracker;
                long now = System.currentTimeMillis();
                // Keep the first recorded start of the current charge
                if (charged.startTime == 0L) {
                    charged.startTime = now;
                }
            }
        } catch (Exception ignored) {
        }

        PowerEventReceiver worker = this.worker;
        ChargeStateHandler tracker = this.chargeTracker;

        if (tracker != null) {
            // Removing before adding keeps the tracker from appearing twice in the listeners.
            worker.listeners.remove(tracker);
            worker.listeners.add(tracker);
        }

        // lightWorker is an instance field and is always null at this point. workThread is static,
        // so later instances reuse the thread started the first time.
        if (lightWorker == null) {
            Context appCtx = this.context;
            if (workThread == null) {
                workThread = new HandlerThread("lk_light-work");
                workThread.start();
            }

            Looper l = workThread.getLooper();
            lightWorker = new LightWorker(appCtx, l);
            lightHelper = new EstimateEngine(l);
        }
    }

    /**
     * Double-checked locking on a volatile field: the first caller's context builds the instance,
     * and the constructor keeps only its application context.
     */
    public static BatteryMonitor getInstance(Context ctx) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(ctx);
                }
            }
        }

        return instance;
    }

    public static void start(Context ctx) {
        ctx = ctx.getApplicationContext();

        // The tick is scheduled before the service check, so it runs even when the locker is
        // disabled, as long as the page setting is on.
        getInstance(ctx).scheduleChargeTick();

        restartServiceIfStale(ctx);
    }

    public static void restartServiceIfStale(Context ctx) {
        if (LockerSettings.getInstance(ctx).isEnabled()) {
            long now = System.currentTimeMillis();
            long diff = now - lastRefresh;
            // lastRefresh starts at 0, so the first call always starts the service. With
            // lastRefresh 1,000,000 and now 2,500,000, diff is 1,500,000, which is under
            // 1,800,000, so nothing happens. A clock moved back (now < lastRefresh) forces a
            // restart.
            if (now < lastRefresh || diff >= 30 * 60 * 1000) {
                ChargingCoreService.start(ctx.getApplicationContext());
                lastRefresh = now;
            }
        }
    }

    public final void scheduleChargeTick() {
        LockerSettings settings = LockerSettings.getInstance(context);
        if (settings.isPageEnabled()) {
            if (chargeTracker != null) {
                PowerEventReceiver worker = this.worker;
                // Both 257 and 258 are removed so that at most one of them is pending;
                // LockerSettings.setPageEnabled does the same in reverse, queueing 258.
                worker.handler.removeMessages(257);
                worker.handler.removeMessages(258);
                worker.handler.sendEmptyMessageDelayed(257, 500);
            }
        }
    }

    public final void scheduleDischargeTick() {
        PowerEventReceiver worker = this.worker;
        // The discharge tick (259 after 1000 ms) and the idle tick (260 after 2000 ms) each cancel
        // the other, so only the most recently scheduled one runs.
        worker.handler.removeMessages(259);
        worker.handler.removeMessages(260);
        worker.handler.sendEmptyMessageDelayed(259, 1000);
    }

    public final void scheduleIdleTick() {
        PowerEventReceiver worker = this.worker;
        worker.handler.removeMessages(259);
        worker.handler.removeMessages(260);
        worker.handler.sendEmptyMessageDelayed(260, 2000);
    }

    /**
     * Turning tracking on also sets pendingNotify; turning it off clears only notifyEnabled and
     * leaves pendingNotify as it was.
     */
    public final void setActive(boolean track) {
        ChargeStateHandler tracker = this.chargeTracker;

        if (track) {
            tracker.notifyEnabled = true;
            tracker.pendingNotify = true;
        } else {
            tracker.notifyEnabled = false;
        }
    }
}
