/*
 * Junk scan screen. onCreate builds the list and runs scan on a pool thread, which gathers cache
 * folders and running apps, labels them, queues a save of the query data and posts the list to
 * showResult on the main thread. showResult stores the items in ScanResultHolder; clean later
 * empties it under the same lock, kills or cleans each item, records the clean time and opens the
 * progress screen with the bytes freed.
 */
package com.selritec.cache.scanner.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.process.kill.EventReporter;
import com.selritec.cache.R;
import com.selritec.cache.api.CleanServiceHolder;
import com.selritec.cache.core.CacheManager;
import com.selritec.cache.result.ScanResultHolder;
import com.selritec.cache.store.CacheTask;
import com.selritec.cache.store.queue.CacheQueue;
import com.selritec.cache.util.StorageUtils;
import com.selritec.util.app.AppLabelUtils;

import org.interlaken.common.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans this device for junk: the apps' cache folders and the running apps. It lists what it
 * found with the total, and cleans it all when the user taps clean.
 */
public class RubbishScanningActivity extends ProcessBaseActivity implements View.OnClickListener {
    private TextView totalView;
    private View cleanButton;
    private ArrayAdapter<JunkItem> adapter;
    /**
     * Created with the activity on the main thread, so runnables posted to it touch the views
     * there.
     */
    private Handler handler = new Handler();
    private boolean cleaning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_scanning_layout);

        totalView = (TextView) findViewById(R.id.junk_scan_total);
        cleanButton = findViewById(R.id.junk_scan_clean);
        // Disabled until showResult has filled ScanResultHolder, so clean cannot start before a
        // scan result is shown.
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        adapter = new ArrayAdapter<JunkItem>(this, R.layout.junk_scan_item, R.id.junk_item_label) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Category 9 items use the process text; every other category uses the cache text,
                // both formatted with the item's label.
                JunkItem item = getItem(position);
                ((TextView) view.findViewById(R.id.junk_item_label)).setText(getString(
                        item.category == 9 ? R.string.junk_kind_process : R.string.junk_kind_cache,
                        item.label));
                ((TextView) view.findViewById(R.id.junk_item_size)).setText(StorageUtils.formatBytes(item.size));
                return view;
            }
        };
        ((ListView) findViewById(R.id.junk_scan_list)).setAdapter(adapter);

        CleanServiceHolder.getService().cancelCleanNotification();
        CleanServiceHolder.getService().preloadAds();
        scan();
    }

    private void scan() {
        // The application context is used on the background thread rather than the activity.
        final Context context = getApplicationContext();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<JunkItem> found = new ArrayList<JunkItem>();
                CleanServiceHolder.CleanService service = CleanServiceHolder.getService();
                // A part that fails leaves what the others found.
                try {
                    found.addAll(CacheManager.getInstance().scanCaches(context, service.getScanIgnoreList()));
                } catch (Exception ignored) {
                }
                try {
                    // Process results are appended to the same list as the cache results.
                    service.getProcessScanner().scan(new CleanServiceHolder.ScanListener() {
                        @Override
                        public void onProcessChecked(String name) {
                        }

                        @Override
                        public void onScanFinished(List<JunkItem> items, long size) {
                            found.addAll(items);
                        }
                    });
                } catch (Exception ignored) {
                }

                // Each item becomes one tab-separated line of category, package and size; a
                // running app of 2048 bytes gives 9, its package and 2048.
                CacheTask task = new CacheTask("scan_query.dat");
                for (JunkItem item : found) {
                    item.label = getLabel(item.packageName);
                    task.lines.add(item.category + "\t" + item.packageName + "\t" + item.size);
                }
                // The task is placed in CacheQueue.pending before the service is started with the
                // save action.
                CacheQueue.pending = task;
                startService(new Intent(context, DataSaveService.class).setAction("action_save_querydata"));

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(found);
                    }
                });
            }
        });
    }

    private void showResult(List<JunkItem> found) {
        // A scan that ends after the screen starts finishing is dropped.
        if (isFinishing()) {
            return;
        }
        ScanResultHolder holder = ScanResultHolder.getInstance();
        long total = 0;
        // The holder is guarded by its own monitor because clean reads and clears it from a pool
        // thread.
        synchronized (holder) {
            holder.items.clear();
            holder.items.addAll(found);
        }
        // The total is the plain sum of sizes: 3 MB of cache plus 1 MB of memory shows 4 MB.
        for (JunkItem item : found) {
            total += item.size;
        }
        adapter.clear();
        adapter.addAll(found);
        totalView.setText(getString(R.string.junk_scan_found, StorageUtils.formatBytes(total)));
        cleanButton.setEnabled(true);
    }

    private void clean() {
        // Set before the work starts and never reset, together with the disabled button keeping a
        // second tap from starting another pass; the screen finishes when cleaning is done.
        cleaning = true;
        cleanButton.setEnabled(false);
        final Context context = getApplicationContext();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ScanResultHolder holder = ScanResultHolder.getInstance();
                List<JunkItem> items;
                synchronized (holder) {
                    // Copied and cleared in one locked step, so a later pass finds nothing to
                    // clean twice.
                    items = new ArrayList<JunkItem>(holder.items);
                    holder.clear();
                }
                long cleaned = 0;
                EventReporter killer = new EventReporter(context);
                for (JunkItem item : items) {
                    // A running app is killed and counted at its scanned size; a cache item counts
                    // whatever CacheManager.clean returns.
                    if (item.category == 9) {
                        killer.killPackage(item.packageName);
                        cleaned += item.size;
                    } else {
                        cleaned += CacheManager.getInstance().clean(item);
                    }
                }
                // The clean time is saved under rubbish_last_clean_time before the save service is
                // started.
                CleanServiceHolder.getService().getSettingsStore().putLongValue(context,
                        "rubbish_last_clean_time", System.currentTimeMillis());
                startService(new Intent(context, DataSaveService.class).setAction("action_save_longcachetask"));

                final long junkSize = cleaned;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The freed total goes to the progress screen as junk_size, and this
                        // screen closes behind it.
                        Intent intent = new Intent(context, RubbishCleanProgressActivity.class);
                        intent.putExtra("junk_size", junkSize);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    private String getLabel(String packageName) {
        try {
            // Any lookup failure falls back to the package name, so every item gets a label.
            return AppLabelUtils.getLabel(this, packageName);
        } catch (Exception e) {
            return packageName;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.junk_scan_clean && !cleaning) {
            clean();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts are dropped, so a scan or clean finishing after destroy never calls
        // showResult or opens the progress screen; the background work itself keeps running.
        handler.removeCallbacksAndMessages(null);
    }
}
