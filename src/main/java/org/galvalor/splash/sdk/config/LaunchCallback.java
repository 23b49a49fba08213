/*
 * Set by the app to open its main screen; SplashDefaults.listener calls it when a splash finishes.
 */
package org.galvalor.splash.sdk.config;

public interface LaunchCallback {
    void openMainActivity();
}
