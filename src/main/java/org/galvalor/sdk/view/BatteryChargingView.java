/*
 * Keeps the charging card in step with a ChargingAlertPresenter. After inflation it looks up its
 * text views and the progress bar, creates the presenter, makes itself the presenter's listener
 * and paints the current level and plugged state. The presenter then drives the callbacks below.
 * The bar reports each percent it passes back through onProgress, so the level label follows the
 * animation. ChargingAnimator pulses the state label on the view's own handler. release() detaches
 * the presenter from the monitor's event bus and clears every pending post, so it has to run
 * before the view is dropped.
 */
package org.galvalor.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.galvalor.sdk.R;
import org.galvalor.sdk.batterylocker.monitor.BatteryMonitor;
import org.galvalor.sdk.batterylocker.monitor.ChargingAlertPresenter;

/**
 * The charging card of the lock screen and the result screen: level, charging state, time to full
 * while charging or remaining time otherwise, and CPU temperature, kept current by its presenter.
 */
public class BatteryChargingView extends LinearLayout implements ChargingAlertPresenter.Listener,
        BatteryProgressView.OnProgressListener {
    /**
     * Created in onFinishInflate and set to null by release(), so the time callbacks check it
     * before reading its state.
     */
    public ChargingAlertPresenter presenter;
    public ChargingAnimator animator;
    public BatteryProgressView progressView;
    /**
     * Shared with the animator, so release() can clear every pending pulse with one call on it.
     */
    public Handler handler = new Handler();
    private TextView levelView;
    private TextView stateView;
    private TextView timeView;
    private TextView tempView;

    public BatteryChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        levelView = (TextView) findViewById(R.id.tv_charging_progress);
        stateView = (TextView) findViewById(R.id.tv_charging_desc);
        timeView = (TextView) findViewById(R.id.tv_charging_time);
        tempView = (TextView) findViewById(R.id.tv_charging_temp);
        progressView = (BatteryProgressView) findViewById(R.id.wave_view);
        progressView.setOnProgressListener(this);
        animator = new ChargingAnimator(handler);

        presenter = new ChargingAlertPresenter(getContext());
        presenter.listener = this;
        // This is the bar's first level, so it jumps straight to the value without stepping.
        onLevelChanged(presenter.batteryLevel);
        if (presenter.charging) {
            onChargingStarted();
            // With power connected the card shows time to full; otherwise it asks for the
            // remaining time below.
            presenter.getChargingTime();
        } else {
            onChargingStopped();
            presenter.getDischargingTime();
        }
    }

    /**
     * Detaches the presenter from the monitor and stops every pending update.
     */
    public void release() {
        if (presenter != null) {
            presenter.listener = null;
            // Clearing both listener references means answers still in flight land nowhere instead
            // of touching a released view.
            presenter.timeMonitor.listener = null;
            presenter.timeMonitor.clearCallbacks();
            // Unregistering from the monitor's bus stops it from delivering further events to this
            // presenter.
            BatteryMonitor.getInstance(getContext()).eventBus.unregister(presenter);
            presenter = null;
        }
        animator.cancel();
        // A progress step that is already posted sees animating false and returns without moving
        // the bar.
        progressView.animating = false;
        // A null token removes every callback and message on this handler, including the
        // animator's pending pulse.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onChargingStarted() {
        stateView.setText(R.string.battery_plugin_charging);
        // The pulses act on the state label.
        animator.listener = stateView;
        animator.start();
    }

    @Override
    public void onChargingStopped() {
        animator.cancel();
        stateView.setText(R.string.battery_un_plugin_charging);
        // The pulse may have left the label at half opacity, so full opacity is restored.
        stateView.setAlpha(1f);
    }

    @Override
    public void onChargingTimeChanged(long ms) {
        if (presenter != null && presenter.charging) {
            // At 100 or more the card says fully charged instead of showing a time.
            if (presenter.batteryLevel >= 100) {
                timeView.setText(R.string.charginglocker_battery_charged_already);
            } else {
                // Hours and minutes come from ms. For 5,400,000 ms: 5,400,000 / 3,600,000 = 1
                // hour, and 5,400,000 / 60,000 % 60 = 90 % 60 = 30 minutes.
                timeView.setText(getContext().getString(R.string.charginglocker_battery_charging_text,
                        ms / 3600000, ms / 60000 % 60));
            }
        }
    }

    @Override
    public void onDischargingTimeChanged(long ms) {
        if (presenter != null && !presenter.charging) {
            timeView.setText(getContext().getString(R.string.battery_remaing_time, ms / 3600000, ms / 60000 % 60));
        }
    }

    @Override
    public void onLevelChanged(int level) {
        // The bar clamps the level to 0–100 and moves one percent per step; onProgress below
        // updates the label at each step.
        progressView.setProgress(level);
    }

    @Override
    public void onProgress(int level) {
        // A change from 40 to 43 shows 41%, 42% and 43%, 20 ms apart.
        levelView.setText(level + "%");
    }

    @Override
    public void onTemperatureChanged(float v) {
        // A reading of zero or less keeps the previous text.
        if (v > 0) {
            tempView.setText(getContext().getString(R.string.battery_current_temperature, v));
        }
    }

    /**
     * Pulses the charging label while power is connected.
     */
    public static final class ChargingAnimator implements Runnable {
        /**
         * Set to the state label when charging starts; while it is null, run() stops rescheduling.
         */
        public TextView listener;
        private final Handler handler;
        private boolean dim;

        ChargingAnimator(Handler handler) {
            this.handler = handler;
        }

        void start() {
            // Removing the pending pulse first keeps a repeated start from running two pulse
            // chains.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 600);
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (listener != null) {
                // The label toggles between half and full opacity every 600 ms.
                dim = !dim;
                listener.setAlpha(dim ? 0.5f : 1f);
                handler.postDelayed(this, 600);
            }
        }
    }
}
