// Stand-in for the common async library's TaskExecutors: the shared background executor.
package com.lanvavik.common.async;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    public static final Executor DEFAULT_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
}
