// Stand-in for the user-scene SDK's SceneLog: the reporter interface the app implements.
package com.libscene.userscene;

import android.os.Bundle;

public final class SceneLog {

    public interface Reporter {
        void onEvent(int code, Bundle bundle);

        void onFlush();
    }
}
