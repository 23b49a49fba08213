/*
 * Runnable that, when run on any thread or handler, asks BundleScheduler to run the task with the
 * stored id, using the stored context.
 */
package com.bellara.easybundle;

import android.content.Context;

final class BundleTaskRunnable implements Runnable {

    private final Context context;
    private final int taskId;

    BundleTaskRunnable(Context context, int taskId) {
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        BundleScheduler.runTask(context, taskId);
    }
}
