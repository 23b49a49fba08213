// Stand-in for the Alex analytics SDK's business logger: records nothing beyond a log line.
package org.alex.analytics.biz.event.logger;

import android.os.Bundle;
import android.util.Log;

public final class BizLogger {

    private final String name;

    private BizLogger(String name) {
        this.name = name;
    }

    public static BizLogger getInstance(String name) {
        return new BizLogger(name);
    }

    public void logEvent(int code, Bundle bundle) {
        Log.i("Alex", name + " event " + code + " " + bundle);
    }
}
