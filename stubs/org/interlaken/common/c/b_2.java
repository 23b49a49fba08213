// Stand-in for the common-utils library's background runner: one shared single-thread executor.
package org.interlaken.common.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        executor.execute(task);
    }
}
