// Stand-in for the app-lock module's lockout countdown: ticks once a second and keeps LockTimer current.
package com.sellelia.aar.applock.d;

import android.content.Context;

public final class CountDownTask implements Runnable {
    public final Context context;
    public int seconds;
    private final LockScreenViews views;
    private boolean cancelled;

    CountDownTask(LockScreenViews views, int seconds) {
        this.views = views;
        this.context = views.context;
        this.seconds = seconds;
    }

    void start() {
        views.showSecondsLeft(seconds);
        views.handler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        seconds--;
        LockTimer.setRemaining(context, seconds * 1000L);
        if (seconds <= 0) {
            views.endLockout();
        } else {
            views.showSecondsLeft(seconds);
            views.handler.postDelayed(this, 1000);
        }
    }

    public void cancel() {
        cancelled = true;
        views.handler.removeCallbacks(this);
    }
}
