/*
 * Reports home-key and recent-apps presses by listening for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts
 * and routing their "reason" extra to a HomeKeyListener. Set listener, then call register() to
 * start and unregister() to stop.
 */
package com.miterix.clean.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HomeKeyWatcher {

    public interface HomeKeyListener {
        void onHomeKey();

        void onRecentApps();
    }

    private static final class CloseDialogReceiver extends BroadcastReceiver {
        /**
         * Holds the watcher so the receiver reads its current listener at delivery time, which
         * allows listener to be set or changed after register().
         */
        private HomeKeyWatcher owner;

        private CloseDialogReceiver(HomeKeyWatcher o) {
            owner = o;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only the reasons homekey and recentapps are forwarded. A missing reason, any
                // other value or a null listener is ignored.
                if (reason != null && owner.listener != null) {
                    if (reason.equals("homekey")) {
                        owner.listener.onHomeKey();
                    } else if (reason.equals("recentapps")) {
                        owner.listener.onRecentApps();
                    }
                }
            }
        }
    }

    private boolean registered = false;
    private Context context;
    private CloseDialogReceiver receiver;
    private IntentFilter filter;

    /* package */ HomeKeyListener listener;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        receiver = new CloseDialogReceiver(this);
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public final void register() {
        if (receiver != null) {
            registered = true;
            context.registerReceiver(receiver, filter);
        }
    }

    public final void unregister() {
        // Does nothing unless register() ran, so unregisterReceiver is not called for a receiver
        // the context never registered.
        if (receiver != null && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
