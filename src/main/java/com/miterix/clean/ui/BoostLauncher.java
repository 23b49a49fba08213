/*
 * Starts the bridge activity or the boost main activity in a fresh task, but only when LaunchGuard
 * reports that launches are not blocked; otherwise each call does nothing.
 */
package com.miterix.clean.ui;

import android.content.Context;
import android.content.Intent;

import com.lanvavik.tools.booster.core.guard.LaunchGuard;

public final class BoostLauncher {
    public static void startGobackBridge(Context context) {
        if (!LaunchGuard.getInstance(context).isBlocked()) {
            Intent intent = new Intent(context, GobackBridgeActivity.class);
            // NEW_TASK allows starting from a non-activity context, CLEAR_TASK drops activities
            // already in that task, and the task is kept out of recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static void startBoostMain(Context context, int from) {
        if (!LaunchGuard.getInstance(context).isBlocked()) {
            Intent intent = new Intent(context, BoostMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A negative from leaves out extra_from entirely; for example, from = -1 sends only
            // restart = true.
            if (from >= 0) {
                intent.putExtra("extra_from", from);
            }
            intent.putExtra("restart", true);
            context.startActivity(intent);
        }
    }
}
