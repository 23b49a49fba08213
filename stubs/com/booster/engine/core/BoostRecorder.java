// Stand-in for the booster engine's BoostRecorder (boost history upload): records nothing beyond a log line.
package com.booster.engine.core;

import android.content.Context;
import android.util.Log;

public final class BoostRecorder {

    private static BoostRecorder instance;

    public static synchronized BoostRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new BoostRecorder();
        }
        return instance;
    }

    public void record(float value) {
        Log.i("BoostRecorder", "boost " + value);
    }
}
