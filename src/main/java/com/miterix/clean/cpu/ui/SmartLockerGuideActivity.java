/*
 * Shows a guide screen offering the smart lock feature, with the title taken from the launching
 * intent and a fixed image and texts. The open button records an event, shows a toast, turns on
 * ActivityRouter and closes; the back view and back key just close. Every close goes through the
 * overridden finish, which asks InterstitialAdLoader to show an ad before the activity finishes.
 */
package com.miterix.clean.cpu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import org.galvalor.sdk.router.ActivityRouter;

public class SmartLockerGuideActivity extends ProcessBaseActivity implements View.OnClickListener {
    private CustomizedNetworkImageView mainImage;

    private TextView titleView;
    private TextView summaryView;
    private Button openButton;
    private TextView titleLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_guide_layout_smartlock);

        StatCounter.recordEvent(10301);

        titleLabel = (TextView) findViewById(R.id.title);
        // The title comes from the launching intent's title extra rather than from a resource.
        titleLabel.setText(getIntent().getStringExtra("title"));

        mainImage = (CustomizedNetworkImageView) findViewById(R.id.main_image);
        mainImage.setBackgroundResource(R.drawable.guide_smart_locker);

        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.charginglocker_dialog_smart_charge_title));

        summaryView = (TextView) findViewById(R.id.summary_view);
        summaryView.setText(getString(R.string.clean_func_card_lock_summary));

        openButton = (Button) findViewById(R.id.btn_open);
        openButton.setText(getString(R.string.clean_func_card_lock_button));
        openButton.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_open:
                StatCounter.recordEvent(10303);
                SystemUtils.showToast(getApplicationContext(), (CharSequence) "Succeeded");
                // The toast with fixed text appears before the router is enabled, and the screen
                // closes right after.
                ActivityRouter.getInstance(getApplicationContext()).setEnabled(true);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through finish so the interstitial still shows.
        finish();
    }


    @Override
    public void finish() {
        // Shows the interstitial on each close, whichever path called finish, then lets the
        // activity finish.
        InterstitialAdLoader.getInstance(getApplicationContext()).showAd(true);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
