// Stand-in for the exit-clean module's entry: the back-press clean offer is on when its switch is.
package com.module.app.exit.clean;

import android.app.Activity;
import android.content.Context;

public class ExitCleanHelper {
    public static boolean isEnabled(Context context) {
        return ExitCleanSettings.isEnabled(context);
    }

    public static boolean shouldShowOnBack(Activity activity) {
        return isEnabled(activity);
    }
}
