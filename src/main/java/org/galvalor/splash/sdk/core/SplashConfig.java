/*
 * Settings the splash core reads; SplashDefaults.config answers each one from the app's
 * InfoProvider.
 */
package org.galvalor.splash.sdk.core;

import java.util.List;

public interface SplashConfig {
    List<String> getTags();

    String getProductId();

    byte[] getEncryptKey();

    String getClientId();

    String getChannelId();
}
