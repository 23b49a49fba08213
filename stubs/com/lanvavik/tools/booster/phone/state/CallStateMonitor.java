// Stand-in for the phone-state library's CallStateMonitor: the PhoneStateListener the app registers.
package com.lanvavik.tools.booster.phone.state;

import android.content.Context;
import android.telephony.PhoneStateListener;

public final class CallStateMonitor {

    private static CallStateMonitor instance;

    public final Context context;
    public final PhoneStateListener listener = new PhoneStateListener();

    private CallStateMonitor(Context context) {
        this.context = context;
    }

    public static synchronized CallStateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CallStateMonitor(context.getApplicationContext());
        }
        return instance;
    }
}
