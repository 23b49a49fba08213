// Stand-in for the app-lock module's stats hook that the app implements.
package com.sellelia.aar.applock.stats;

public abstract class AbsStatReporter {

    protected abstract void reportEvent(int eventId);

    protected abstract int getDefaultEventId();
}
