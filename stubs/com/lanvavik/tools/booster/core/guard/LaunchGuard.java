// Stand-in for the booster core's launch guard: no screen is opened over a locked keyguard.
package com.lanvavik.tools.booster.core.guard;

import android.app.KeyguardManager;
import android.content.Context;

public class LaunchGuard {
    private static LaunchGuard instance;
    private final Context context;

    private LaunchGuard(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LaunchGuard getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LaunchGuard(context);
        }
        return instance;
    }

    public boolean isBlocked() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}
