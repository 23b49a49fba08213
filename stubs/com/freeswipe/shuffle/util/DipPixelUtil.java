// Stand-in for the shuffle-ads module's dp helper.
package com.freeswipe.shuffle.util;

import android.content.Context;

public class DipPixelUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
