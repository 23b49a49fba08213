/*
 * Called by the lock screen's settings button to open the app's own settings screen.
 */
package org.galvalor.sdk.listener;

public interface SettingsLauncher {
    void openSettings();
}
