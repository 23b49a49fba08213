// Stand-in for the update SDK's retry task: checks for an update again.
package org.guru.core;

import org.guru.Guru;

public final class UpgradeScheduler$5 implements Runnable {
    private final UpgradeScheduler scheduler;

    public UpgradeScheduler$5(UpgradeScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.retryScheduled = false;
        Guru.getInstance().checkUpdate(scheduler.context, false);
    }
}
