// Stand-in for the booster screen observer: tells listeners when the screen turns on or off.
package com.lanvavik.tools.booster.screen.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class ScreenObserver {
    public interface Listener {
        void onScreenChanged();
    }

    private static ScreenObserver instance;
    private final Context context;
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (Listener listener : new ArrayList<Listener>(listeners)) {
                listener.onScreenChanged();
            }
        }
    };

    private ScreenObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenObserver get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ScreenObserver(context);
        }
        return instance;
    }

    public synchronized void register(Listener listener) {
        if (listeners.isEmpty()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(receiver, filter);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Listener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already gone with its context
            }
        }
    }
}
