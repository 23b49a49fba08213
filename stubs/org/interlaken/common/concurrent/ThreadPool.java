// Stand-in for the common library's concurrent.ThreadPool: runs on the shared pool of thread.ThreadPool.
package org.interlaken.common.concurrent;

public final class ThreadPool {

    private static ThreadPool instance;

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        org.interlaken.common.thread.ThreadPool.getInstance().execute(runnable);
    }
}
