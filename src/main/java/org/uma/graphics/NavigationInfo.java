/*
 * Measures the system bars and the screen size: status bar height, navigation bar height and
 * width, whether a navigation bar exists, and the smallest screen width in dp. Results are cached
 * in a single synchronized instance, which is rebuilt when the orientation differs from the cached
 * one. Bar sizes come from framework dimension resources, looked up by name. Whether a navigation
 * bar exists comes from a framework bool resource, which a system property read once by reflection
 * can override.
 */
package org.uma.graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

@SuppressLint("LongLogTag")

public final class NavigationInfo {

	/**
	 * Replaced only by getInstance, under the class lock.
	 */
	private static NavigationInfo instance;

	public final int navigationBarHeight;
	private final int navigationBarWidth;
	private final int statusBarHeight;
	private final float smallestWidthDp;
	private final boolean portrait;
	private final boolean hasNavigationBar;
	
	/**
	 * Null below KitKat or when the reflective lookup fails; in that case it never overrides the
	 * resource value.
	 */
	private static final String qemuMainKeysProperty;
	static {
		String mainKeysProperty = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// SystemProperties is a hidden platform class reached by reflection; any Throwable is
			// swallowed and leaves the property null.
			try {
				final Method get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
				get.setAccessible(true);
				mainKeysProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
			}
		}
		qemuMainKeysProperty = mainKeysProperty;
	}

	public static synchronized NavigationInfo getInstance(Context context) {
		// Only orientation is compared, so other configuration changes keep the cached
		// measurements.
		if (instance == null || instance.portrait != (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
			instance = new NavigationInfo(context);
		}
		return instance;
	}

	private NavigationInfo(Context context) {
		final Resources resources = context.getResources();
		portrait = (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		// getDimenPixels caps this at 210 px and falls back to 210 when the resource is missing.
		statusBarHeight = getDimenPixels(resources, "status_bar_height", 210);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Real metrics cover the whole display including the system bars; older API levels report
		// only the app area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			manager.getDefaultDisplay().getRealMetrics(metrics);
		} else {
			manager.getDefaultDisplay().getMetrics(metrics);
		}
		// Takes the smaller side in dp; for example 1080x1920 at density 3 gives 360.
		smallestWidthDp = Math.min(metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density);
		boolean isMeizu = "meizu".equalsIgnoreCase(Build.MANUFACTURER);
		// For one manufacturer the height is forced to 0, which also makes hasNavigationBar false
		// there.
		navigationBarHeight = isMeizu ? 0 : getNavigationBarHeight(context);
		// The width is not affected by the manufacturer check.
		navigationBarWidth = getNavigationBarWidth(context);
		hasNavigationBar = navigationBarHeight > 0;
	}

	private static boolean detectNavigationBar(Context context) {
		final Resources resources = context.getResources();
		final int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");

		boolean hasNavBar;
		// A property value of "1" forces no bar and "0" forces a bar; any other value, or null,
		// keeps the resource's answer.
		if (resourceId != 0) {
			hasNavBar = resources.getBoolean(resourceId);
			if ("1".equals(qemuMainKeysProperty)) {
				hasNavBar = false;
			} else if ("0".equals(qemuMainKeysProperty)) {
				hasNavBar = true;
			}
		} else {
			// Without the resource, a bar is assumed only when the device has no permanent menu
			// key.
			hasNavBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
		}

		return hasNavBar;
	}

	private static int getNavigationBarWidth(final Context context) {
		return detectNavigationBar(context) ? getDimenPixels(context.getResources(), "navigation_bar_width", 0) : 0;
	}

	private int getNavigationBarHeight(final Context context) {
		// The resource name follows the cached orientation, and the result is capped at 210 px by
		// getDimenPixels.
		return detectNavigationBar(context) ? getDimenPixels(context.getResources(), portrait ? "navigation_bar_height" : "navigation_bar_height_landscape", 210) : 0;
	}

	private static int getDimenPixels(Resources resources, String propertyName, int defaultValue) {
		final int resourceId = resources.getIdentifier(propertyName, "dimen", "android");

		int pixels = defaultValue;
		if (resourceId > 0) {
			final int propertyValue = resources.getDimensionPixelSize(resourceId);
			// A default of 0 means the value is uncapped; otherwise the smaller value wins, so a
			// 252 px resource with default 210 yields 210. A missing resource returns the default.
			pixels = defaultValue == 0 ? propertyValue : Math.min(propertyValue, defaultValue);
		}

		return pixels;
	}
}
