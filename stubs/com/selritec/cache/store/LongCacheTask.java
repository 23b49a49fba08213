// Stand-in for the junk engine's long cache task: indexes the apps' cache folders as they are now and saves the index.
package com.selritec.cache.store;

import android.content.Context;

import com.selritec.cache.core.CacheManager;
import com.selritec.cache.scanner.base.JunkItem;

public final class LongCacheTask {

    public static void start(Context context) {
        CacheTask task = new CacheTask("cache_index.dat");
        for (JunkItem item : CacheManager.getInstance().scanCaches(context, null)) {
            task.lines.add(item.packageName + "\t" + item.path + "\t" + item.size);
        }
        try {
            CacheWriter.write(context, task);
        } catch (Exception ignored) {
        }
    }
}
