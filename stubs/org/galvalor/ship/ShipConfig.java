// Stand-in for the Ship module SDK's ShipConfig: which of its modules are on, as the app set them on ShipSdk.
package org.galvalor.ship;

import android.content.Context;

public class ShipConfig {
    public final boolean exitAdEnabled;
    public final boolean notifyAdEnabled;
    public final boolean cleanAdEnabled;
    public final boolean callShowEnabled;

    private ShipConfig(ShipSdk sdk) {
        this.exitAdEnabled = sdk.appExitEnabled;
        this.notifyAdEnabled = false;
        this.cleanAdEnabled = false;
        this.callShowEnabled = sdk.callShowEnabled;
    }

    public static ShipConfig getInstance(Context context) {
        return new ShipConfig(ShipSdk.getInstance(context));
    }
}
