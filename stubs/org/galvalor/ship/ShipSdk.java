// Stand-in for the Ship module SDK's ShipSdk: the switches of its ad modules (screen lock, screen
// box, app exit, call show) in this process. Ads are not rebuilt: its screen receiver only logs.
package org.galvalor.ship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ShipSdk {
    public static Context context;
    public static ShipSdk instance;

    public String processName;
    public boolean isMainProcess;
    public boolean isMonitorProcess;
    public boolean screenLockEnabled;
    public boolean screenBoxEnabled;
    public boolean appExitEnabled;
    public boolean callShowEnabled;

    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Log.d("Ship", "screen " + intent.getAction() + ", lock " + screenLockEnabled + ", box " + screenBoxEnabled);
        }
    };

    public static synchronized ShipSdk getInstance(Context ctx) {
        if (instance == null) {
            context = ctx.getApplicationContext();
            instance = new ShipSdk();
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null && context != null;
    }

    public static Context getContext() {
        return context;
    }
}
