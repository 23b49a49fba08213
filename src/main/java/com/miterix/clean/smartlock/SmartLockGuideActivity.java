/*
 * Shows a guide dialog that invites the user to turn on the charging lock screen. onCreate sets up
 * a title-less, translucent-status window, bolds the single action button and records an
 * impression event. Tapping the button records a second event, initialises the ad utilities,
 * stores "charging_locker_enable" as "true" in the cloud config and enables the lock components,
 * then closes the dialog.
 */
package com.miterix.clean.smartlock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvavik.launcher.stats.StatCounter;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.valtaza.ads.utils.AdUtils;

import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.router.ActivityRouter;

/**
 * 智能锁引导
 *
 */
public class SmartLockGuideActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smart_lock_guide_dialog);
        // The translucent status flag exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView button = findViewById(R.id.guide_lock_activity_now);
        button.setOnClickListener(this);
        TextPaint paint = button.getPaint();
        paint.setFakeBoldText(true);
        getApplicationContext();
        // Counts one display of the guide; the click handler below records the matching tap event.
        StatCounter.recordEvent(50600);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_lock_activity_now:
                getApplicationContext();
                StatCounter.recordEvent(50601);
                AdUtils.init(getApplicationContext());
                // The enable flag is stored before the lock components start, so they can see it.
                CloudConfigManager.setConfigValue(getApplicationContext(), "charging_locker_enable", "true");
                // Exceptions from starting the dismiss screen or enabling the router are
                // swallowed, so finish still runs and the dialog closes either way.
                try {
                    DismissActivity.start(getApplicationContext());
                    ActivityRouter.getInstance(getApplicationContext()).setEnabled(true);
                } catch (Exception e) {
                }
                finish();
                break;
        }
    }
}
