package com.lanvavik.plus.process;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. Each open screen keeps the process alive through
 * DelayedProcessKiller; the process ends ten seconds after the last one is destroyed.
 */
public class ProcessBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DelayedProcessKiller.register(Integer.valueOf(hashCode()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DelayedProcessKiller.unregister(Integer.valueOf(hashCode()), getPackageName());
    }
}
