/*
 * Supplies the data for a charging screen. It subscribes to the BatteryMonitor bus, feeds battery
 * state into a ChargeTimeMonitor, and relays level, charge start and stop, time estimates and CPU
 * temperature to a single Listener. The constructor reads the sticky battery broadcast and fills
 * gaps in the shared chargeInfo. It then primes the time monitor and posts a charging flag (key
 * 3000025) and the state (key 3000026). After that, bus events handled on the main thread update
 * the fields and call the listener, and the refresh handler reports the temperature whenever a
 * message is sent to it.
 */
package org.galvalor.sdk.batterylocker.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.galvalor.cpucooler.CpuTemperature;
import org.galvalor.sdk.batterylocker.model.ChargeInfo;
import org.galvalor.sdk.batterylocker.monitor.power.ChargeStateHandler;
import org.uma.model.TaggedValue;

public class ChargingAlertPresenter {
    public Listener listener;
    public Context context;
    public ChargeTimeMonitor timeMonitor;
    public int batteryLevel;
    public boolean charging;
    private ChargeInfo batteryState;
    private int batteryStatus;
    /**
     * A Handler built without a looper binds to the constructing thread's looper, so the presenter
     * must be created on a looper thread. Each message reads the temperature once and nothing
     * re-sends it, so readings happen only when a message is sent.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            float temperature = CpuTemperature.getInstance(context).getTemperature();
            if (listener != null) {
                listener.onTemperatureChanged(temperature);
            }
        }
    };
    private long chargingTime;
    private long dischargingTime;

    public ChargingAlertPresenter(Context ctx) {
        context = ctx.getApplicationContext();

        // The presenter registers before the posts below, so its own posts can reach
        // onEventMainThread; listener is always null during construction, so they can only update
        // fields.
        BatteryMonitor.getInstance(context).eventBus.register(this);

        BatteryMonitor monitor = BatteryMonitor.getInstance(context);
        monitor.scheduleDischargeTick();
        monitor.setActive(true);

        // 主要 关联 ChargeTimeMonitor 的驱动
        timeMonitor = new ChargeTimeMonitor(context);
        // The full-charge time is the charging time, the low-charge time the discharging time.
        timeMonitor.listener = new ChargeTimeMonitor.TimeListener() {

            @Override
            public void onFullChargeTime(long ms) {
                chargingTime = ms;
                if (listener != null) {
                    listener.onChargingTimeChanged(ms);
                }
            }

            @Override
            public void onLowChargeTime(long ms) {
                dischargingTime = ms;
                if (listener != null) {
                    listener.onDischargingTimeChanged(ms);
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        if (context != null) {
            try {
                Intent batteryIntent = context.registerReceiver(null, filter);
                if (batteryIntent != null) {
                    batteryStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // Are we charging / charged?
                    batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    // FULL counts as charging, so a full battery still on the charger is reported
                    // as charging.
                    charging = batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
                            batteryStatus == BatteryManager.BATTERY_STATUS_FULL;
                }
            } catch (Exception e) {

            }
        }

        ChargeStateHandler state = monitor.chargeTracker;

        batteryState = state.chargeInfo;
        // chargeInfo is the monitor's shared object, so this write and the fill-in below change
        // what every other user of BatteryMonitor sees.
        batteryState.lastUpdate = -1;
        // A status of 0 is treated as never read. The sticky values are copied only when they show
        // charging, so a non-charging reading leaves the shared object as it was.
        if (batteryState.status == 0 && charging) {
            batteryState.status = batteryStatus;
            batteryState.level = batteryLevel;
        }

        // 主要关联timeMonitor的驱动
        timeMonitor.onBatteryChanged(batteryState.level, batteryState.status, batteryState.plugged);

        if (batteryState.isCharging()) {
            if (timeMonitor != null) {
                timeMonitor.notifyFullTime();
            }
        } else {
            if (timeMonitor != null) {
                timeMonitor.notifyLowTime();
            }
        }
        if (context != null) {
            // When the shared status is 0, the sticky charging flag decides the 3000025 value;
            // otherwise chargeInfo.isCharging decides.
            if (batteryState.status == 0) {
                if (charging) {
                    BatteryMonitor.getInstance(context).eventBus.post(new TaggedValue(
                            3000025, true));
                } else {
                    BatteryMonitor.getInstance(context).eventBus.post(new TaggedValue(
                            3000025, false));
                }
            } else if (batteryState.isCharging()) {
                BatteryMonitor.getInstance(context).eventBus.post(new TaggedValue(
                        3000025, true));
            } else {
                BatteryMonitor.getInstance(context).eventBus.post(new TaggedValue(
                        3000025, false));
            }
        }

        BatteryMonitor.getInstance(context).eventBus.post(new TaggedValue(
                3000026, batteryState));

        try {
            timeMonitor.computeUsageScore();
        } catch (Exception e) {
        }

        // The first temperature report reaches the listener about 2 s after construction, provided
        // one has been set by then.
        refreshHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * This relies on notifyFullTime calling onFullChargeTime before returning; otherwise it returns
     * the last stored value.
     */
    public final long getChargingTime() {
        timeMonitor.notifyFullTime();
        return chargingTime;
    }

    /**
     * Works like getChargingTime: it depends on notifyLowTime calling onLowChargeTime before
     * returning.
     */
    public final long getDischargingTime() {
        timeMonitor.notifyLowTime();
        return dischargingTime;
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaggedValue tag) {
        if (tag == null) {
            return;
        }

        // Events handled: 3000001 charge start, 3000002 charge stop, 3000003 level change with new
        // estimates, 3000026 level only, and 3000021 temperature refresh. The payload for 3000026
        // and 3000003 is cast to ChargeInfo, so any other payload type throws ClassCastException.
        switch (tag.key) {
            case 3000001:
                charging = true;
                if (listener != null) {
                    listener.onChargingStarted();
                }
                getChargingTime();
                refreshHandler.sendEmptyMessage(0);

                break;
            case 3000026:
                ChargeInfo newState = (ChargeInfo) tag.payload;
                if (newState != null) {
                    int level = newState.level;

                    // onLevelChanged fires only when the level actually changes; two events both
                    // reporting 57 produce one callback.
                    if (batteryLevel != level) {
                        batteryLevel = level;
                        if (listener != null) {
                            listener.onLevelChanged(level);
                        }
                    }
                }
                break;
            case 3000002:
                charging = false;
                if (listener != null) {
                    listener.onChargingStopped();
                }
                getDischargingTime();
                refreshHandler.sendEmptyMessage(0);
                break;

            case 3000021:
                refreshHandler.sendEmptyMessage(0);
                break;

            case 3000003:
                ChargeInfo newState1 = (ChargeInfo) tag.payload;
                if (newState1 != null) {
                    int level = newState1.level;

                    if (batteryLevel != level) {
                        batteryLevel = level;
                        if (listener != null) {
                            listener.onLevelChanged(level);
                        }
                    }
                    // The estimates follow each level change; the new one reaches the listener.
                    timeMonitor.pendingFull = newState1.isCharging();
                    timeMonitor.pendingLow = !newState1.isCharging();
                    timeMonitor.onBatteryChanged(level, newState1.status, newState1.plugged);
                }

                break;
            default:
                break;
        }
    }

    /**
     * The time values passed to onChargingTimeChanged and onDischargingTimeChanged are exactly the
     * numbers ChargeTimeMonitor passes to its own callbacks, with no conversion.
     */
    public interface Listener {

        void onChargingStarted();

        void onChargingStopped();

        void onChargingTimeChanged(long minutes);

        void onDischargingTimeChanged(long minutes);

        void onLevelChanged(int level);

        void onTemperatureChanged(float v);
    }
}
