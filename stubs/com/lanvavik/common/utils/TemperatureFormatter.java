// Stand-in for the common library's temperature formatter: one decimal, degrees Celsius.
package com.lanvavik.common.utils;

import android.content.Context;

import java.util.Locale;

public final class TemperatureFormatter {

    public static String format(Context context, float celsius) {
        return String.format(Locale.US, "%.1f\u00b0C", celsius);
    }
}
