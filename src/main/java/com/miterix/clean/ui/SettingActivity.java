/*
 * A settings screen of switch rows, each bound to a separate store. The charging locker flag lives
 * in CloudConfigManager, the lock page in LockerSettings, and exit clean, call show, app
 * recommendation and uninstall clean in their own settings classes or shared preferences. onCreate
 * reads each stored value into its switch before attaching the listener; each listener records one
 * stat event id for on and another for off and writes the new value. Row clicks toggle their
 * switches, refreshChargingLockVisibility shows or hides the lock page row at creation and on each
 * charging locker change, and onResume forces the charging locker off when there is no network.
 */
package com.miterix.clean.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvavik.launcher.stats.StatCounter;
import com.miterix.clean.R;
import com.miterix.clean.launcher.widget.ApusPreference;
import com.miterix.clean.taskmanager.CloudConfigManager;

import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.galvalor.sdk.config.ConfigStore;
import org.galvalor.sdk.router.ActivityRouter;
import org.galvalor.sdk.utils.NetworkUtils;

public class SettingActivity extends Activity implements View.OnClickListener {

    /**
     * Application context used by most reads and writes; it is set in onCreate, before onResume
     * reads it.
     */
    Context context;
    private ApusPreference chargingLocker, chargingLockPage, exitCleanSetting, callShow, appRecommend, uninstallCleanSetting;
    private ApusPreference apPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = getApplicationContext();
        findViewById(R.id.back).setOnClickListener(this);
        TextView versionView = findViewById(R.id.version_code);
        versionView.setText(getString(R.string.app_version)
                + "." + getString(R.string.version));
        chargingLocker = findViewById(R.id.charging_locker);
        chargingLocker.setOnClickListener(this);
        // The cloud value is a string, and only exactly "true" turns the switch on; a missing
        // value defaults to "true", so the switch then starts on.
        boolean enable = "true".equals(CloudConfigManager.getConfigValue(SettingActivity.this,
                "charging_locker_enable", "true"));

        // Checked before the listener is attached, so loading the stored value records no event
        // and writes nothing back.
        chargingLocker.setChecked(enable);
        chargingLocker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatCounter.recordEvent(50602);

                } else {
                    StatCounter.recordEvent(50603);

                }
                // Runs before the router and the cloud config receive the new value.
                refreshChargingLockVisibility();

                ActivityRouter.getInstance(SettingActivity.this).setEnabled(isChecked);
                CloudConfigManager.setConfigValue(getApplicationContext(), "charging_locker_enable",
                        String.valueOf(isChecked));

            }
        });

        chargingLockPage = findViewById(R.id.charging_lock_page);
        chargingLockPage.setOnClickListener(this);
        // This row reads and writes its state through LockerSettings.
        boolean enablePage = LockerSettings.getInstance(ActivityRouter.getInstance(context).context).isPageEnabled();
        chargingLockPage.setChecked(enablePage);
        chargingLockPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatCounter.recordEvent(50608);

                } else {
                    StatCounter.recordEvent(50609);

                }
                LockerSettings.setPageEnabled(SettingActivity.this, isChecked);

            }
        });
        // Called here only after chargingLockPage is assigned, because the method sets that row's
        // visibility.
        refreshChargingLockVisibility();


        exitCleanSetting = findViewById(R.id.exit_clean_setting);
        exitCleanSetting.setOnClickListener(this);
        boolean exitClean = com.module.app.exit.clean.ExitCleanSettings.isEnabled(this);
        exitCleanSetting.setChecked(exitClean);
        String summary = getResources().
                getString(R.string.clean_func_card_back_clean_summary);
        // The summary resource is a format string whose one argument is filled with the launcher
        // app name.
        summary = String.format(summary, getResources().getString(R.string.launcher_app_name));
        exitCleanSetting.setSummary(summary);
        exitCleanSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                com.module.app.exit.clean.ExitCleanSettings.setEnabled(SettingActivity.this, isChecked);
                if (isChecked) {
                    StatCounter.recordEvent(50604);
                } else {
                    StatCounter.recordEvent(50605);
                }
            }
        });

        callShow = findViewById(R.id.call_show);
        callShow.setOnClickListener(this);
        boolean enableCall = org.enceladus.callshow.CallShowSettings.isEnabled(context);

        callShow.setChecked(enableCall);
        callShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                org.enceladus.callshow.CallShowSettings.setEnabled(context, isChecked);
                if (isChecked) {
                    StatCounter.recordEvent(50606);
                } else {
                    StatCounter.recordEvent(50607);
                }
            }
        });

        apPrivacy = findViewById(R.id.ap_privacy);
        apPrivacy.setOnClickListener(this);

        appRecommend = findViewById(R.id.app_recommend);
        appRecommend.setOnClickListener(this);
        boolean isOpen = org.mimas.todayrc.TodayRcSettings.isEnabled(context);
        appRecommend.setChecked(isOpen);
        appRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatCounter.recordEvent(50612);
                } else {
                    StatCounter.recordEvent(50613);
                }
                // The new value is written to the rc_settings_enable key of the rc_sharepref
                // preferences, while the initial state was read through TodayRcSettings.isEnabled.
                org.homeplanet.prefs.SharedPrefUtils.putBoolean(getApplicationContext(), "rc_sharepref", "rc_settings_enable", isChecked);
            }
        });

        uninstallCleanSetting = findViewById(R.id.uninstall_clean_setting);
        uninstallCleanSetting.setOnClickListener(this);
        uninstallCleanSetting.setChecked(com.mimas.uninstall.UninstallSettings.isEnabled(context));
        uninstallCleanSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatCounter.recordEvent(50610);
                } else {
                    StatCounter.recordEvent(50611);
                }
                com.mimas.uninstall.UninstallSettings.setEnabled(context, isChecked);
            }
        });

    }

    /**
     * Empty and without a super call, so the framework's view-state restore is skipped and each
     * switch keeps the value onCreate read from storage.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While offline, every resume stores "false" for the charging locker and unchecks its
        // switch, whatever was chosen before.
        if (!NetworkUtils.isConnected(context)) {
            CloudConfigManager.setConfigValue(getApplicationContext(), "charging_locker_enable", "false");
            chargingLocker.getSwitch().setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on a settings row toggles that row's own switch; back finishes the activity, and
        // the privacy row opens a fixed policy page.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.charging_locker:
                chargingLocker.getSwitch().toggle();
                break;
            case R.id.charging_lock_page:
                chargingLockPage.getSwitch().toggle();
                break;
            case R.id.exit_clean_setting:
                exitCleanSetting.getSwitch().toggle();
                break;
            case R.id.call_show:
                callShow.getSwitch().toggle();
                break;
            case R.id.app_recommend:
                appRecommend.getSwitch().toggle();
                break;
            case R.id.uninstall_clean_setting:
                uninstallCleanSetting.getSwitch().toggle();
                break;
            case R.id.ap_privacy:
                com.evlavio.global.utils.WebUtils.openUrl(getApplicationContext(), "http://static.update.appvendor.example/appvendor/privacypolicy_appvendor.html");
                break;
        }
    }

    // The lock page switch is shown only while the stored value is negative and the SDK does not restrict it.
    void refreshChargingLockVisibility() {
        // The ConfigStore is reached through the router's context, passed on through the locker
        // settings' context.
        ConfigStore configStore = ConfigStore.getInstance(LockerSettings.getInstance(ActivityRouter.getInstance(context).context).context);
        // The value under cg.fe, defaulting to 0, serves only as the fallback for the next read
        // when its key holds no stored value.
        int versionCode = configStore.getInt("cg.fe", 0);
        int oldVersion = configStore.reader.getInt(configStore.context, "gaVp3k7", versionCode);
        // Example: with nothing stored under the second key and cg.fe at 0, oldVersion is 0 and
        // the row is hidden; a stored -1 makes it visible unless the router reports restricted.
        boolean hasOldVersion = oldVersion < 0;
        if (hasOldVersion && !ActivityRouter.getInstance(context).isRestricted()) {
            chargingLockPage.setVisibility(View.VISIBLE);
        } else {
            chargingLockPage.setVisibility(View.GONE);
        }
    }
}
