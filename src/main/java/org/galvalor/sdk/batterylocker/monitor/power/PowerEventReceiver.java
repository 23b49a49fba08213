/*
 * Turns system broadcasts into calls on a list of ChargeStateListener objects: PowerActionReceiver
 * forwards plug and unplug, and LevelReceiver forwards ACTION_BATTERY_CHANGED readings.
 * Registration is driven by messages to EventHandler on the main looper: 257 and 258 register and
 * unregister the plug receiver, and 259 and 260 do the same for the level receiver. Boolean flags
 * keep each receiver from being registered twice. Both receivers hold the owner only weakly and
 * stop forwarding once it is collected.
 */
package org.galvalor.sdk.batterylocker.monitor.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.uma.os.handler.WeakReferenceHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PowerEventReceiver {
    /**
     * Copied before every dispatch, so a listener may add or remove entries from inside its
     * callback without a ConcurrentModificationException.
     */
    public List<ChargeStateListener> listeners;

    Context context;
    public EventHandler handler;

    LevelReceiver levelReceiver;

    PowerActionReceiver powerReceiver;
    /**
     * Always null, so registerReceiver delivers broadcasts on the main thread.
     */
    final Handler handlerProxy;
    /**
     * Always false, which makes LevelReceiver forward every battery broadcast, not only changed
     * ones.
     */
    final boolean isThreaded;
    /**
     * Each flag is set before the registerReceiver call, so a registration that throws still
     * counts as registered and a later 257 or 259 skips it.
     */
    boolean powerRegistered = false;
    boolean lockerRegistered = false;

    private PowerEventReceiver(Context context) {
        this.context = context.getApplicationContext();
        handler = new EventHandler(this);
        handlerProxy = null;
        powerReceiver = new PowerActionReceiver(this);
        levelReceiver = new LevelReceiver(this);
        isThreaded = false;
        listeners = new ArrayList<ChargeStateListener>();
    }

    /**
     * The byte argument is ignored; nothing is registered until messages 257 and 259 are sent to
     * handler.
     */
    public PowerEventReceiver(Context context, byte marker) {
        this(context);
    }

    private static final class PowerActionReceiver extends
            BroadcastReceiver {
        private final WeakReference<PowerEventReceiver> ref;

        PowerActionReceiver(PowerEventReceiver owner) {
            ref = new WeakReference<PowerEventReceiver>(owner);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            final PowerEventReceiver owner = ref.get();
            if (owner == null)
                return;
            final String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                // Connect and disconnect go to every listener in list order; other actions are
                // ignored.
                for (ChargeStateListener listener : new ArrayList<ChargeStateListener>(owner.listeners)) {
                    listener.onPowerConnected();
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                for (ChargeStateListener listener : new ArrayList<ChargeStateListener>(owner.listeners)) {
                    listener.onPowerDisconnected();
                }
            }
        }

    }

    private static final class LevelReceiver extends BroadcastReceiver {

        private final WeakReference<PowerEventReceiver> ref;

        LevelReceiver(PowerEventReceiver owner) {
            ref = new WeakReference<PowerEventReceiver>(owner);
        }

        private int lastLevel, lastStatus;

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            final PowerEventReceiver owner = ref.get();
            if (owner == null)
                return;
            // A missing extra reads as level 45 and status NOT_CHARGING.
            final int newLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 45);
            final int newStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
            // With isThreaded false, changed starts true, so listeners get every broadcast even
            // when level and status repeat; the comparison still keeps lastLevel and lastStatus
            // current.
            boolean changed = !owner.isThreaded;
            if (lastLevel != newLevel
                    || lastStatus != newStatus) {
                lastLevel = newLevel;
                lastStatus = newStatus;
                changed = true;
            }
            if (changed) {
                for (ChargeStateListener listener : new ArrayList<ChargeStateListener>(owner.listeners)) {
                    // The raw intent goes along so listeners can read other extras such as
                    // EXTRA_PLUGGED.
                    listener.onBatteryStatus(intent, lastLevel, lastStatus);
                }
            }
        }
    }

	/**
	 * Registration messages are handled on the main looper, so they are serialized with the
	 * receivers' main-thread callbacks.
	 */
	public static final class EventHandler extends WeakReferenceHandler {
        @Override
        protected final void onMessage(Object reference, Message msg) {
            final PowerEventReceiver owner = (PowerEventReceiver) reference;
            super.onMessage(owner, msg);
            switch (msg.what) {
                // 注册电源连接/断开广播
                case 257:
                    if (!owner.powerRegistered) {
                        owner.powerRegistered = true;
                        IntentFilter pif = new IntentFilter();
                        pif.addAction(Intent.ACTION_POWER_CONNECTED);
                        pif.addAction(Intent.ACTION_POWER_DISCONNECTED);
                        pif.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
                        try {
                            owner.context.registerReceiver(owner.powerReceiver,
                                    pif, null, owner.handlerProxy);
                        } catch (Exception err) {
                            // Ignore any exception
                        }
                    }
                    break;
                // 注销电源连接/断开广播
                case 258:
                    if (owner.powerRegistered) {
                        owner.powerRegistered = false;
                        try {
                            // Unregistering a receiver that is not registered throws
                            // IllegalArgumentException, which is swallowed here like any other
                            // failure.
                            owner.context.unregisterReceiver(owner.powerReceiver);
                        } catch (Exception err) {
                            // Ignore any exception
                        }
                    }
                    break;
                // 注册电量变化广播
                case 259:
                    if (!owner.lockerRegistered) {
                        owner.lockerRegistered = true;
                        IntentFilter lif = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                        try {
                            // Resetting the last values makes the sticky ACTION_BATTERY_CHANGED
                            // delivered on registration count as a change.
                            owner.levelReceiver.lastLevel = -1;
                            owner.levelReceiver.lastStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
                            owner.context.registerReceiver(owner.levelReceiver,
                                    lif, null, owner.handlerProxy);
                        } catch (Exception err) {
                            // Ignore any exception
                        }
                    }
                    break;
                // 注销电量变化广播
                case 260:
                    if (owner.lockerRegistered) {
                        owner.lockerRegistered = false;
                        try {
                            owner.context.unregisterReceiver(owner.levelReceiver);
                        } catch (Exception err) {
                            // Ignore any exception
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Bound to the main looper whatever thread creates it.
         */
        public EventHandler(PowerEventReceiver owner) {
            super(owner, Looper.getMainLooper());
        }
	}
}
