// Stand-in for the Hera crash SDK's event callback.
package org.hera.crash;

import android.os.Bundle;

public interface CrashEventCallback {
    void onEvent(int code, String name, Bundle bundle);
}
