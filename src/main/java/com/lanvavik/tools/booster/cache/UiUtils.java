/*
 * Display helpers: dp-to-pixel conversion, enabling the menu-key window flag, highlighting an
 * inserted argument inside a formatted string resource, loading drawables across API levels, and
 * sizing a view's height from the screen width.
 */
package com.lanvavik.tools.booster.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

public final class UiUtils {

    /**
     * Caches the FLAG_NEEDS_MENU_KEY value. 0 means it has not been looked up yet, and the catch
     * stores a sentinel that makes later calls skip the flag.
     */
    private static int menuKeyFlag;

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.625 gives 26.75, which becomes 26.
        int px = (int) (dp * dm.density + 0.5f);
        return px;
    }

    /**
     * Returns true only when the reflected flag was added to the activity's window.
     */
    public static boolean enableMenuKey(Activity activity) {
        if (menuKeyFlag == 0) {
            try {
                menuKeyFlag = WindowManager.LayoutParams.class
                        .getField("FLAG_NEEDS_MENU_KEY").getInt(null);
            } catch (Exception ignored) {
                // marks the flag as unavailable on this platform
                menuKeyFlag = -2004318072;
            }
        }
        boolean ret = false;
        if (menuKeyFlag != -2004318072) {
            activity.getWindow().addFlags(menuKeyFlag);
            ret = true;
        }

        return ret;
    }

    public static SpannableStringBuilder createHighlightedText(Context context, int rId,
            int spanStyle,
            String... value) {
        String srcText = null;
        SpannableStringBuilder spanBuilder = null;

        try {
            // Formats the resource with all values, then styles only the first occurrence of
            // value[0]; the other values are substituted but not highlighted.
            srcText = context.getString(rId, (Object[]) value);
            if (srcText == null) {
                spanBuilder = new SpannableStringBuilder("");
            } else {
                spanBuilder = new SpannableStringBuilder(srcText);
                int[] indexes = new int[1];
                for (int i = 0; i <= 0; ++i) {
                    indexes[0] = srcText.indexOf(value[0]);
                }

                for (int i = 0; i <= 0; ++i) {
                    indexes[0] = srcText.indexOf(value[0]);
                    // Three spans cover the same range: bold, a 20sp size converted to pixels with
                    // scaledDensity (40 px at 2.0), and the caller's style. If value is empty or
                    // value[0] is not found, the array access or setSpan throws, and the catch
                    // returns the unstyled text.
                    spanBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                            indexes[0], indexes[0] + value[0].length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spanBuilder
                            .setSpan(
                                    new AbsoluteSizeSpan((int) (20 * context.getResources()
                                            .getDisplayMetrics().scaledDensity
                                            + 0.5f)),
                                    indexes[0],
                                    indexes[0]
                                            + value[0].length(),
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spanBuilder.setSpan(new StyleSpan(spanStyle),
                            indexes[0], indexes[0] + value[0].length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            spanBuilder = new SpannableStringBuilder(srcText == null ? "" : srcText);
        }
        return spanBuilder;
    }

    public static Drawable getDrawableCompat(Context context, int drawableId) {
        Drawable drawable = null;

        // The getDrawable overload that takes a theme exists from API 21; earlier releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = context.getResources().getDrawable(drawableId);
        } else {
            drawable = context.getResources().getDrawable(drawableId, null);
        }
        return drawable;
    }

    public static void adjustHeight(Context context, View modifyView) {
        LayoutParams params = modifyView.getLayoutParams();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Height is (screen width minus 20dp) divided by 1.9. At 1080 px wide and density 3 that
        // is (1080 - 60) / 1.9, truncated to 536. The method only writes params.height on the
        // view's current layout params.
        int height = (int) ((metrics.widthPixels - dpToPx(context.getApplicationContext(), 20.0f))
                / 1.9f);
        params.height = height;
    }
}
