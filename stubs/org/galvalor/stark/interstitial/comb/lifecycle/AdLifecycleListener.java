// Stand-in for the Stark ad SDK's AdLifecycleListener: told when a full-screen ad object is created and destroyed.
package org.galvalor.stark.interstitial.comb.lifecycle;

public interface AdLifecycleListener {
    void onAdCreated(Object ad);

    void onAdDestroyed(Object ad);
}
