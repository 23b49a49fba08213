/*
 * Told when a splash ends; SplashDefaults.listener then opens the app's main screen.
 */
package org.galvalor.splash.sdk.core;

public interface SplashListener {
    void onSplashFinish();
}
