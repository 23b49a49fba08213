package com.bellara.easybundle;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

/**
 * After the delay, checks (and if needed requests) the activation; the result is whether the app
 * is activated.
 */
final class DelayedCheckContinuation implements Continuation<Void, Task<Boolean>> {

    private final Context context;

    DelayedCheckContinuation(Context context) {
        this.context = context;
    }

    @Override
    public Task<Boolean> then(Task<Void> task) throws Exception {
        return Task.forResult(BundleScheduler.checkActivated(context));
    }
}
