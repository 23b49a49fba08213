/*
 * Handles a click on the charging card. When online, it switches the button card to its "on"
 * summary, hides its action and reports an impression for the content. When offline, it shows a
 * no-network toast. In both cases it then enables the charging-locker setting through the cloud
 * config service and records stats.
 */
package com.miterix.clean.ui;

import android.view.View;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.valtaza.ads.stats.AdEventLogger;
import com.valtaza.ads.utils.ToastHelper;

import org.galvalor.sdk.utils.NetworkUtils;
import org.uma.model.ContentInfo;

final class ChargingCardClickListener implements View.OnClickListener {
    final BoostMainActivity activity;
    final ButtonCard button;
    final ContentInfo content;

    ChargingCardClickListener(BoostMainActivity activity, ButtonCard buttonCard, ContentInfo contentInfo) {
        this.activity = activity;
        this.button = buttonCard;
        this.content = contentInfo;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.isFinishing()) {
            if (NetworkUtils.isConnected(this.activity.getApplicationContext())) {
                this.button.summary = this.activity.getString(R.string.result_screen_save_on_summery);
                this.button.actionVisible = false;
                // This value is passed to AdEventLogger below, so online clicks log 1, while
                // offline clicks log whatever value the card already held.
                this.button.iconPlaceholderRes = 1;
                // atlasSession may be null. The button state is changed either way.
                if (this.activity.atlasSession != null) {
                    this.activity.atlasSession.dataController.reportImpression(this.content);
                }
            } else {
                ToastHelper.showNoNetworkToast(this.activity.getApplicationContext());
            }
            // Runs regardless of connectivity; if no binder is registered under "cloud_config",
            // setConfigValue swallows the failure and the setting stays unchanged.
            CloudConfigManager.setConfigValue(this.activity.getApplicationContext(), "charging_locker_enable", "true");
            AdEventLogger.logEvent(this.button.iconPlaceholderRes);
            this.activity.getApplicationContext();
            StatCounter.addEventCount(10088, 1);
        }
    }
}
