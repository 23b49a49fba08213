/*
 * Converts dp to pixels by handing the context and value to UiUtils.dpToPx.
 */
package org.uma.utils;

import android.content.Context;

import com.lanvavik.tools.booster.cache.UiUtils;

public final class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        return UiUtils.dpToPx(context, dp);
    }
}
