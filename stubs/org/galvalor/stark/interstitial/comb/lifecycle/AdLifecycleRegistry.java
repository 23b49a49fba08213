// Stand-in for the Stark ad SDK's AdLifecycleRegistry: the listeners told of full-screen ad objects. No ad is created here, so none is told.
package org.galvalor.stark.interstitial.comb.lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class AdLifecycleRegistry {
    private static final AdLifecycleRegistry INSTANCE = new AdLifecycleRegistry();

    private final List<AdLifecycleListener> listeners = new ArrayList<AdLifecycleListener>();

    private AdLifecycleRegistry() {
    }

    public static AdLifecycleRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AdLifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(AdLifecycleListener listener) {
        listeners.remove(listener);
    }
}
