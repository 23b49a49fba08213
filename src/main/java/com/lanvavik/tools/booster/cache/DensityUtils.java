/*
 * Converts density-independent pixels to pixels, rounding to the nearest whole pixel before
 * returning it as a float.
 */
package com.lanvavik.tools.booster.cache;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtils {

	public static float dipToPx(Context context, int dip) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int px = (int) (dip * dm.density + 0.5f);
		return px;
	}
}
