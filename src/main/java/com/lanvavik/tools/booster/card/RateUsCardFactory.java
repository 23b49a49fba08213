package com.lanvavik.tools.booster.card;

import android.content.Context;
import android.view.View;

import com.lanvavik.tools.booster.cache.SystemUtils;
import com.lanvavik.tools.booster.card.model.RateUsCard;
import com.evlavio.global.utils.DefaultPrefs;

import org.interlaken.common.utils.PackageChecker;

public final class RateUsCardFactory {

    /**
     * Returns a rate-us card only while "key_show_rate_us" is unset and the Play Store package is
     * installed; otherwise null.
     */
    public static RateUsCard createRateUsCard(final Context context) {
        if (!DefaultPrefs.getBoolean(context, "key_show_rate_us", false)
                && PackageChecker.isInstalled(context, "com.android.vending")) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Set before the call below, so the card stops appearing after one tap even if
                    // that call fails.
                    DefaultPrefs.putBoolean(context, "key_show_rate_us", true);
                    SystemUtils.ensureSelfWhitelisted(context);
                }
            };
            RateUsCard rateUsCard = new RateUsCard();
            rateUsCard.actionClickListener = listener;
            // Both the card body and its action button use the same listener.
            rateUsCard.clickListener = listener;
            return rateUsCard;
        } else {
            return null;
        }
    }
}
