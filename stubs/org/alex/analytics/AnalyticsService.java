// Stand-in for the Alex analytics SDK's service interface.
package org.alex.analytics;

import android.os.RemoteException;

public interface AnalyticsService {
    void flushChannel(String channelName) throws RemoteException;
}
