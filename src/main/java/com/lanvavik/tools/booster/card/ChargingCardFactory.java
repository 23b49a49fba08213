/*
 * Builds the quick-charge button card, or returns null when a random draw against a remotely
 * configured probability fails, or when the device is online and the charging locker setting is
 * on.
 */
package com.lanvavik.tools.booster.card;

import android.content.Context;

import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.cloud.remote.config.RemoteConfig;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.evlavio.global.utils.ProbabilityUtils;

import org.galvalor.sdk.utils.NetworkUtils;

public final class ChargingCardFactory {

    public static ButtonCard createChargingCard(Context context, int iconResId) {
        float percent = RemoteConfig.getFloat(context,
                "config2",
                "quick_charge_card_show_possibility",
                0.0f);
        // The draw happens on every call, even when the locker check below returns null first.
        boolean show = ProbabilityUtils.isHit(percent);

        // Offline, the locker setting is never read, so only the draw decides.
        if (NetworkUtils.isConnected(context)) {
            String localConfig = CloudConfigManager.getConfigValue(context,
                    "charging_locker_enable",
                    "true");
            // No quick charge card while the charging locker is enabled
            if ("true".equals(localConfig)) {
                return null;
            }
        }
        if (!show) {
            return null;
        }
        ButtonCard card = new ButtonCard();
        // ImpressionScrollListener switches on this value to pick its analytics event.
        card.iconPlaceholderRes = iconResId;
        return card;
    }
}
