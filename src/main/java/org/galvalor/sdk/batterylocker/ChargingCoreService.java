/*
 * Keeps a background service running while the locker is enabled, with a screen, wallpaper and
 * package broadcast receiver on its own handler thread and a call-state listener. When the screen
 * turns off, the receiver opens DismissActivity unless a call is active. On both screen off and
 * screen on it posts a tagged event carrying the current charge info to the BatteryMonitor event
 * bus. The call listener keeps the static inCall flag that the receiver reads, and dismisses the
 * activity while a call rings or is off hook. onDestroy removes the listener and receiver and
 * stops the handler thread.
 */
package org.galvalor.sdk.batterylocker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;
import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.galvalor.sdk.view.WallpaperHolder;
import org.uma.model.TaggedValue;

public class ChargingCoreService extends Service {
    /**
     * Because both registrations in onCreate pass workHandler, onReceive runs on the service's
     * HandlerThread rather than on the main thread.
     */
    private static final class ScreenReceiver extends BroadcastReceiver {

        private ChargingCoreService service;

        private BatteryMonitor monitor;

        private ScreenReceiver(ChargingCoreService service) {

            if (service != null) {
                this.service = service;
                this.monitor = BatteryMonitor.getInstance(this.service.getApplicationContext());
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    // inCall is a plain static written by CallStateListener on each call-state
                    // change, so this check sees whatever state the most recent callback left.
                    if (LockerSettings.getInstance(context).isEnabled() && !ChargingCoreService.inCall) {
                        DismissActivity.start(context);
                    }
                    // Screen off posts key 3000023 and screen on posts key 3000021, both with the
                    // same chargeInfo object the monitor holds; ChargingAlertPresenter answers
                    // 3000021 by refreshing its temperature reading.
                    BatteryMonitor.getInstance(context).eventBus.post(
                            new TaggedValue(
                                    3000023, monitor.chargeTracker.chargeInfo));
                } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                    BatteryMonitor.getInstance(context).eventBus.post(
                            new TaggedValue(
                                    3000021,
                                   monitor.chargeTracker.chargeInfo));
                } else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {

                } else if ("android.intent.action.WALLPAPER_CHANGED".equals(action)) {
                    // Only the counter is bumped here; nothing in this service reads it.
                    WallpaperHolder.getInstance(context).changeCount++;
                }
            }
        }
    }

    /**
     * Shared between the two nested classes: CallStateListener sets it true for any non-idle state
     * and false on idle.
     */
    private static boolean inCall = false;
    /**
     * Read and cleared only in CallStateListener: if it is true when a call returns to idle,
     * DismissActivity is started once and the flag is reset.
     */
    public static boolean dismissPending = false;
    private HandlerThread handlerThread;
    private Handler workHandler;
    private Context appContext;
    private ScreenReceiver screenReceiver;
    private CallStateListener callListener;
    private boolean receiversRegistered = false;

    /**
     * Any exception from startService is swallowed, so a caller never learns that the start
     * failed.
     */
    public static void start(Context context) {
        Intent service = new Intent(context, ChargingCoreService.class);
        try {
            context.startService(service);
        } catch (Exception e) {
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // A disabled locker stops at once and registers nothing.
        if (!LockerSettings.getInstance(appContext).isEnabled()) {
            stopSelf();
            return;
        }

        // Receiver callbacks get their own looper so that broadcast handling does not run on the
        // main thread.
        handlerThread = new HandlerThread("ChargingCoreService");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());

        screenReceiver = new ScreenReceiver(this);
        callListener = new CallStateListener(this);
        // If getting the telephony service or calling listen throws, the error is dropped; the
        // service keeps running without call tracking and inCall stays false.
        try {
            TelephonyManager telephony = (TelephonyManager) getSystemService(
                    TELEPHONY_SERVICE);
            int flag = PhoneStateListener.LISTEN_CALL_STATE;
            // Listen for call state change
            telephony.listen(callListener, flag);
        } catch (Exception e) {
        }

        // The flag is set even when a registration threw, so a failed filter is not retried.
        if (!receiversRegistered) {
            IntentFilter pkgFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package-added broadcasts carry a package: data URI, so without this scheme the
            // filter would match none of them.
            pkgFilter.addDataScheme("package");
            try {
                registerReceiver(screenReceiver, pkgFilter, null, workHandler);
            } catch (Exception e) {

            }

            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
            // A priority of -1000 places this receiver after higher-priority ones when a broadcast
            // is delivered in order.
            screenFilter.setPriority(-1000);
            try {
                registerReceiver(screenReceiver, screenFilter, null, workHandler);
            } catch (Exception e) {

            }
            receiversRegistered = true;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            TelephonyManager telephony = (TelephonyManager) getSystemService(
                    TELEPHONY_SERVICE);
            // Stop listening the call state
            telephony.listen(callListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception ignored) {
        }
        // The one receiver object was registered under two filters, and a single
        // unregisterReceiver call removes both registrations.
        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
            } catch (Exception ignored) {
            }
            screenReceiver = null;
        }

        if (workHandler != null) {
            // Quitting the looper ends handlerThread; when onCreate returned early because the
            // locker was disabled, workHandler is null and this step is skipped.
            workHandler.getLooper().quit();
        }
    }

    private static final class CallStateListener extends PhoneStateListener {

        /**
         * The service is held only weakly, so the listener does not keep it reachable; once the
         * reference is cleared, the restart at call end is skipped.
         */
        private final WeakReference<Context> contextRef;

        private int lastCallState = TelephonyManager.CALL_STATE_IDLE;

        private CallStateListener(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public final void onCallStateChanged(int state, String ignored) {
            super.onCallStateChanged(state, ignored);

            if (state != TelephonyManager.CALL_STATE_IDLE) {
                inCall = true;
            } else {
                inCall = false;
            }

            try {
                // Transitions handled, in order: idle to ringing, ringing to off hook, and any
                // other off hook (for example idle to off hook on an outgoing call) each record
                // the state and dismiss. Any non-idle state returning to idle may restart the
                // activity. Other pairs, such as ringing to ringing, leave lastCallState
                // unchanged.
                if (lastCallState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_RINGING) {
                    lastCallState = state;
                    DismissActivity.dismiss();

                } else if (lastCallState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    lastCallState = state;
                    DismissActivity.dismiss();

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    lastCallState = state;
                    DismissActivity.dismiss();

                } else if (lastCallState != TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_IDLE) {
                    // For example, a missed call goes ringing to idle, which reaches this branch
                    // and reopens DismissActivity only if dismissPending was set.
                    lastCallState = state;
                    if (contextRef.get() != null) {
                        if (dismissPending) {
                            DismissActivity.start(contextRef.get());
                            dismissPending = false;
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
    }
}
