// Stand-in for the Stark ad SDK's StarkConfigHolder: where the app leaves its context and StarkConfig for the SDK.
package org.galvalor.starkconfig;

import android.content.Context;

public final class StarkConfigHolder {
    public static Context context;
    public static StarkConfig config;

    private StarkConfigHolder() {
    }
}
