/*
 * Runs a forced process clear, passing each checked process name to the listener as it is
 * reported. It then turns the clearer's running-process list into junk items, skipping packages on
 * the protected list, and reports them with a total size. The clearer's own finish callback is
 * left empty; results are read from its fields after clear() returns.
 */
package com.selritec.cache.support;

import android.content.Context;

import com.apus.taskmanager.processclear.ProcessClearer;
import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.miterix.clean.taskmanager.OptimizerHelper;
import com.selritec.cache.api.CleanServiceHolder;
import com.selritec.cache.scanner.base.JunkItem;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCacheScanner implements CleanServiceHolder.ProcessScanner {
    private Context context = null;

    public ProcessCacheScanner(Context context) {
        this.context = context;
    }

    @Override
    public final void scan(CleanServiceHolder.ScanListener listener) {
        // clean processes
        ProcessClearer.ProcessClearListener processClearListener = new ProcessClearer.ProcessClearListener() {
            @Override
            public final void onProcessChecked(String name) {
                if (listener != null) {
                    listener.onProcessChecked(name);
                }
            }

            @Override
            public final void onClearFinished(long l, List<ProcessRunningInfo> list) {
            }
        };
        ProcessClearer processClearer = new ProcessClearer(context, processClearListener);
        processClearer.forceClear = true;
        // A failure during clear is swallowed, so the items are built from whatever
        // runningProcesses holds afterwards, possibly nothing.
        try {
            processClearer.clear();
        } catch (Exception ignored) {
        }

        // build list item
        List<String> protectApps = OptimizerHelper.getListedPackages(context);
        List<JunkItem> items = new ArrayList<JunkItem>();
        if (processClearer.runningProcesses != null) {
            for (ProcessRunningInfo pi : processClearer.runningProcesses) {
                if (!protectApps.contains(pi.packageName)) {
                    JunkItem item = new JunkItem();
                    item.category = 9;
                    item.packageName = pi.packageName;
                    // memoryKb is turned into bytes, e.g. 2,048 KB becomes 2,097,152, computed as
                    // a long because of the 1024L factor.
                    item.size = 1024L * pi.memoryKb;
                    items.add(item);
                }
            }
        }

        // notify
        if (listener != null) {
            // The total is the clearer's totalKb in bytes, not recomputed from the items, so it
            // need not match their sum.
            listener.onScanFinished(items, processClearer.totalKb * 1024L);
        }
    }
}
