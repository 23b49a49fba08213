// Stand-in for the Stark ad SDK's StarkConfig: the app's settings for the SDK.
package org.galvalor.starkconfig;

public class StarkConfig {
    public final boolean firstTimeInstall;

    public StarkConfig(Builder builder, byte unused) {
        this.firstTimeInstall = builder.firstTimeInstall;
    }

    public static class Builder {
        public boolean firstTimeInstall;
    }
}
