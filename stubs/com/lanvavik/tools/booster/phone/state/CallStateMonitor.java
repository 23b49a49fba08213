// Stand-in for the phone-state library's CallStateMonitor: a PhoneStateListener that keeps the last call state.
package com.lanvavik.tools.booster.phone.state;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class CallStateMonitor {

    private static CallStateMonitor instance;

    public final Context context;
    public int callState = TelephonyManager.CALL_STATE_IDLE;
    public final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            callState = state;
        }
    };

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
