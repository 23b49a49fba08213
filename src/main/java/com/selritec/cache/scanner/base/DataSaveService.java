/*
 * Runs two intent actions on the IntentService worker thread. A save request takes the one pending
 * task from CacheQueue and writes it with CacheWriter, and a long-cache request starts
 * LongCacheTask. onCreate and onDestroy pass the service to the clean service's page-tracking
 * calls.
 */
package com.selritec.cache.scanner.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.selritec.cache.api.CleanServiceHolder;
import com.selritec.cache.store.CacheTask;
import com.selritec.cache.store.CacheWriter;
import com.selritec.cache.store.LongCacheTask;
import com.selritec.cache.store.queue.CacheQueue;

public class DataSaveService extends IntentService {
    /**
     * True while the save loop below runs; with pendingRequest it lets a request that arrives
     * mid-save cause one more pass instead of a second loop.
     */
    private boolean saving = false;
    private boolean pendingRequest = false;

    public DataSaveService() {
        super("DataSaveService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CleanServiceHolder.getService().trackPageVisit(this, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CleanServiceHolder.getService().reportPageView((Object) this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if ("action_save_querydata".equals(intent.getAction())) {
            intent.getIntExtra("from", -1);
            SystemClock.elapsedRealtime();
            if (saving) {
                pendingRequest = true;
            } else {
                saving = true;
                // Each pass reads CacheQueue.pending again, so a task queued after the previous
                // pass is still picked up; the loop repeats only if pendingRequest was set during
                // the pass.
                do {
                    if (pendingRequest) {
                        pendingRequest = false;
                    }

                    Context context = getApplicationContext();
                    CacheQueue.init(context);

                    CacheTask task = CacheQueue.pending;
                    // Emptying the slot before writing gives the task to this pass alone, and the
                    // saved flag stops the same task object from being written twice.
                    CacheQueue.pending = null;
                    if (task != null && !task.saved) {
                        task.saved = true;
                        try {
                            CacheWriter.write(context, task);
                        } catch (Exception ignored) {
                        }
                    }
                } while (pendingRequest);
                saving = false;
                SystemClock.elapsedRealtime();
            }
        } else if ("action_save_longcachetask".equals(intent.getAction())) {
            LongCacheTask.start(getApplicationContext());
        }
    }
}
