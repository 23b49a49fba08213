// Stand-in for the junk engine's save queue: the one scan-data record waiting to be saved.
package com.selritec.cache.store.queue;

import android.content.Context;

import com.selritec.cache.store.CacheTask;

public final class CacheQueue {
    public static CacheTask pending = null;

    /**
     * Makes sure the files dir that records are saved to exists.
     */
    public static void init(Context context) {
        context.getFilesDir().mkdirs();
    }
}
