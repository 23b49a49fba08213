// Stand-in for the common library's ActivationUtils: whether the first-run activation has been recorded (prefs "interlaken_activation").
package org.interlaken.common.util;

import android.content.Context;

public final class ActivationUtils {

    public static final String PREFS = "interlaken_activation";

    public static boolean isActivated(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("activated", false);
    }
}
