/*
 * Screen size helpers based on the display metrics of the context's resources.
 */
package org.galvalor.splash.sdk.utils;

import android.content.Context;
import android.util.TypedValue;

public final class ScreenUtils {

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /** The countdown's "Skip" at 12sp. */
    public static float getSkipTextSize(Context ctx) {
        // sp follows the user's font scale: at a scaled density of 2.0, this is 24 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, ctx.getResources().getDisplayMetrics());
    }
}
