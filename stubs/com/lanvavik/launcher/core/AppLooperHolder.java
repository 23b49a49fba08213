// Stand-in for the launcher library's AppLooperHolder: the app context and one shared worker thread.
package com.lanvavik.launcher.core;

import android.content.Context;
import android.os.HandlerThread;

public final class AppLooperHolder {

    public static Context context;

    private static HandlerThread workerThread;

    public static synchronized HandlerThread getWorkerThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("app-worker");
            workerThread.start();
        }
        return workerThread;
    }
}
