package crash.report;

import android.os.Bundle;

import org.hera.crash.CrashConfig;
import org.hera.crash.CrashEventCallback;

/**
 * Hands crash events to the app's callback of the config.
 */
final class EventLogger {

    static void log(CrashConfig config, int eventId, Bundle bundle) {
        CrashEventCallback callback = config.getCallback();
        if (callback != null) {
            callback.onEvent(eventId, "hera_crash", bundle);
        }
    }
}
