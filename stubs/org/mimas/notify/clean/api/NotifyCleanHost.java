// Stand-in for the notify-clean module's NotifyCleanHost: what the module asks the app about its other features.
package org.mimas.notify.clean.api;

public interface NotifyCleanHost {
    boolean isCallShowEnabled();

    boolean isSaturnReady();

    void enableCallShow();

    void enableSaturn();

    Class getMainActivityClass();

    void enableExit();

    boolean isExitReady();
}
