// Stand-in for the Stark ad SDK's AdLifecycleRegistry: where listeners of full-screen ad objects register. No ad is created here, so none is kept or told.
package org.galvalor.stark.interstitial.comb.lifecycle;

public final class AdLifecycleRegistry {
    private static final AdLifecycleRegistry INSTANCE = new AdLifecycleRegistry();

    private AdLifecycleRegistry() {
    }

    public static AdLifecycleRegistry getInstance() {
        return INSTANCE;
    }

    public void register(AdLifecycleListener listener) {
    }

    public void unregister(AdLifecycleListener listener) {
    }
}
