// Stand-in for the Alex analytics SDK's remote service binder: no analytics service runs here, so there is no binder.
package remote.service;

import android.os.IBinder;

import org.alex.analytics.AnalyticsService;

public final class AnalyticsServiceBinder {

    public static IBinder getBinder() {
        return null;
    }

    public static AnalyticsService asInterface(IBinder binder) {
        return null;
    }
}
