// Stand-in for the Alex analytics SDK's settings base class that the app extends.
package org.alex.analytics;

import java.util.List;

public abstract class AnalyticsSettings {

    public abstract String getPendingPath();

    public abstract String getServerUrl();

    public abstract String getClientId();

    public abstract String getSecondaryId();

    public abstract String getPrimaryId();

    public abstract int getCounter();

    public abstract List<String> getTags();
}
