package crash.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.hera.crash.CrashConfig;

/**
 * Counts crashes that come before the app has run for the scheduled time (CrashPreferences
 * f_r_c); surviving that time resets the count.
 */
final class Watchdog {

    private final Context context;
    private final CrashConfig config;

    Watchdog(Context context, CrashConfig config) {
        this.context = context;
        this.config = config;
    }

    void schedule(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CrashPreferences.setFailureCount(context, 0);
            }
        }, delayMillis);
    }

    void onCrash() {
        CrashPreferences.setFailureCount(context, CrashPreferences.getFailureCount(context) + 1);
    }
}
