package com.lanvavik.tools.booster.card.feed.factory;

import android.content.Context;
import android.os.Build;

import com.lanvavik.tools.booster.card.feed.model.AuthorizationCard;

import org.enceladus.appexit.permission.UsageAccessChecker;

public final class AuthorizationCardFactory {

    /**
     * Returns null below Lollipop or once usage access is granted.
     */
    public static AuthorizationCard create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !UsageAccessChecker.hasPermission(context)) {
            return new AuthorizationCard();
        }
        return null;
    }
}
