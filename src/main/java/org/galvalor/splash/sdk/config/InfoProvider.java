package org.galvalor.splash.sdk.config;

import java.util.List;

/**
 * What the app tells the splash SDK about itself for the splash-data request.
 */
public interface InfoProvider {
    List<String> getHosts();

    String getAppId();

    String getChannel();

    byte[] getSignatureHash2();

    String getClientId();
}
