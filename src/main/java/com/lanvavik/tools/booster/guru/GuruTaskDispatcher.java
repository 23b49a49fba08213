/*
 * Acts on the Guru scheduler's current update info: a downloaded update starts installing, and
 * otherwise a toast is shown and a retry task is queued.
 */
package com.lanvavik.tools.booster.guru;

import org.guru.Guru;
import org.guru.core.UpgradeScheduler;
import org.guru.core.UpgradeScheduler$5;
import org.guru.util.ToastUtils;
import org.guru.util.UpgradeHelper;
import org.interlaken.common.thread.ThreadPool;

/**
 * Helper that runs the pending upgrade task of the Guru scheduler.
 */
public final class GuruTaskDispatcher {
    public static void runPendingTasks() {
        UpgradeScheduler scheduler = Guru.getInstance().manager.scheduler;

        if (scheduler.updateInfo != null) {
            if (scheduler.updateInfo.isDownloaded()) {
                UpgradeHelper.startUpgrade(scheduler.context, scheduler.updateInfo);
            } else {
                ToastUtils.showToast(scheduler.context, scheduler.context.getString(scheduler.updateInfo.messageResId));

                // The flag is set before the task is queued, so repeated calls while a retry is
                // pending queue only one task.
                if (!scheduler.retryScheduled) {
                    scheduler.retryScheduled = true;
                    ThreadPool.getInstance().execute(new UpgradeScheduler$5(scheduler));
                }
            }
        }
    }
}
