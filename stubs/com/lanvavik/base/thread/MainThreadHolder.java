// Stand-in for the base thread library's main-thread holder.
package com.lanvavik.base.thread;

import android.os.Looper;

public class MainThreadHolder {
    public static Looper getLooper() {
        return Looper.getMainLooper();
    }
}
