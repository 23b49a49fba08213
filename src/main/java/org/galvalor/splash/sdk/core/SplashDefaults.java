/*
 * Adapts the static hooks in SplashSdk to the core splash interfaces. listener forwards the end of
 * a splash to the launch callback, and config answers each getter from the InfoProvider. Both read
 * SplashSdk at call time, so hooks set after this class loads are still seen.
 */
package org.galvalor.splash.sdk.core;

import java.util.List;

import org.galvalor.splash.sdk.config.SplashSdk;

/**
 * The splash screen's view of the hooks that the app sets on SplashSdk.
 */
public final class SplashDefaults {

    public static SplashListener listener = new SplashListener() {
        @Override
        public void onSplashFinish() {
            // Without a launch callback, the end of a splash opens nothing.
            if (SplashSdk.launchCallback != null) {
                SplashSdk.launchCallback.openMainActivity();
            }
        }
    };

    public static SplashConfig config = new SplashConfig() {
        @Override
        public List<String> getTags() {
            // Each getter returns null while no InfoProvider is set; tags come from the provider's
            // hosts.
            return SplashSdk.infoProvider == null ? null : SplashSdk.infoProvider.getHosts();
        }

        @Override
        public String getProductId() {
            return SplashSdk.infoProvider == null ? null : SplashSdk.infoProvider.getAppId();
        }

        @Override
        public byte[] getEncryptKey() {
            // The encryption key is the provider's second signature hash.
            return SplashSdk.infoProvider == null ? null : SplashSdk.infoProvider.getSignatureHash2();
        }

        @Override
        public String getClientId() {
            return SplashSdk.infoProvider == null ? null : SplashSdk.infoProvider.getClientId();
        }

        @Override
        public String getChannelId() {
            return SplashSdk.infoProvider == null ? null : SplashSdk.infoProvider.getChannel();
        }
    };
}
