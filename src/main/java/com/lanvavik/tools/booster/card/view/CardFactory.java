/*
 * Returns a new BoostCard on Android Lollipop or later when AppExitSettings reports not enabled,
 * and null otherwise, so callers must handle null.
 */
package com.lanvavik.tools.booster.card.view;

import android.content.Context;
import android.os.Build;

import com.lanvavik.tools.booster.card.model.BoostCard;

import org.enceladus.appexit.settings.AppExitSettings;

public final class CardFactory {
    public static BoostCard createCard(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !AppExitSettings.isEnabled(context)) {
            return new BoostCard();
        } else {
            return null;
        }
    }
}
