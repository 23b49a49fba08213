/*
 * Runs the charging lock screen as an activity shown over the keyguard, and tracks each live
 * instance in a static list so static calls can close them all. start launches it from any
 * context; dismiss flags the service and then finishes every instance; the settings button opens
 * the app's settings screen before closing. An instance joins the list in onCreate and leaves it
 * in onDestroy.
 */
package org.galvalor.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.sdk.R;
import org.galvalor.sdk.batterylocker.ChargingCoreService;
import org.galvalor.sdk.batterylocker.monitor.BatteryLockerConfig;
import org.galvalor.sdk.view.BatteryChargingView;

/**
 * The charging lock screen, shown over the keyguard when the screen turns off.
 */
public class DismissActivity extends Activity implements View.OnClickListener {
    /**
     * Guarded by its own monitor, because static callers and the activity lifecycle both touch it.
     */
    private static final List<DismissActivity> shown = new ArrayList<DismissActivity>();
    private BatteryChargingView chargingView;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, DismissActivity.class);
        // NEW_TASK lets a non-activity context such as a service start it; SINGLE_TOP reuses an
        // instance already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A failed start is dropped, so the caller gets no sign that the screen did not appear.
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * A call hides the lock screen; the service shows it again once the call ends.
     */
    public static void dismiss() {
        synchronized (shown) {
            if (!shown.isEmpty()) {
                // The flag is set only when a screen was showing, so a call made while nothing is
                // shown does not make the screen appear afterwards.
                ChargingCoreService.dismissPending = true;
            }
        }
        finishAll();
    }

    public static void finishAll() {
        List<DismissActivity> copy;
        synchronized (shown) {
            // The loop runs over a copy taken outside the lock, because each finished activity
            // later removes itself from the list in onDestroy.
            copy = new ArrayList<DismissActivity>(shown);
        }
        for (DismissActivity activity : copy) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.charginglocker_activity_charginglocker);
        chargingView = (BatteryChargingView) findViewById(R.id.bt_charging_view);
        findViewById(R.id.charging_setting).setOnClickListener(this);
        synchronized (shown) {
            shown.add(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The config stays null until the app sets it, and the launcher may be absent; in either
        // case the screen just closes.
        BatteryLockerConfig config = BatteryLockerConfig.instance;
        if (config != null && config.settingsLauncher != null) {
            config.settingsLauncher.openSettings();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (shown) {
            shown.remove(this);
        }
        chargingView.release();
    }
}
