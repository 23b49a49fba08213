package org.galvalor.sdk.router;

import android.app.Activity;
import android.content.Context;

import org.galvalor.sdk.batterylocker.settings.LockerSettings;

/**
 * The app's handle on the charging locker: its on/off switch and the screen that "open main"
 * leads to.
 */
public final class ActivityRouter {
    private static ActivityRouter instance;
    private static Class<? extends Activity> targetActivity;

    public Context context;

    private ActivityRouter(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized ActivityRouter getInstance(Context ctx) {
        if (instance == null) {
            instance = new ActivityRouter(ctx);
        }
        return instance;
    }

    public static void setMainActivity(Class<? extends Activity> cls) {
        targetActivity = cls;
    }

    public static Class<?> getTargetActivity() {
        return targetActivity;
    }

    public boolean isEnabled() {
        return LockerSettings.getInstance(context).isEnabled();
    }

    public void setEnabled(boolean enabled) {
        LockerSettings.setLockerEnabled(context, enabled);
    }

    /**
     * The locker runs on any device this build installs on; nothing restricts it.
     */
    public boolean isRestricted() {
        return false;
    }

    public void release() {
        synchronized (ActivityRouter.class) {
            instance = null;
        }
    }
}
