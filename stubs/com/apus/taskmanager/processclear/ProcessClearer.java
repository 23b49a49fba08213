// Stand-in for the task-manager library's process scanner: lists the running packages from ActivityManager.
package com.apus.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessClearer {

    /** Callers override the names they use; each default hands on to the next name. */
    public static abstract class ProcessClearListener {
        public void onScanFinished(long totalKb, List<ProcessRunningInfo> list) {
            onProcessesFound(totalKb, list);
        }

        public void onProcessesFound(long totalKb, List<ProcessRunningInfo> list) {
            onClearFinished(totalKb, list);
        }

        public void onClearFinished(long totalKb, List<ProcessRunningInfo> list) {
        }

        public void onScanProgress(String name) {
            onProcessChecked(name);
        }

        public void onProcessChecked(String name) {
        }

        public void onError(String error) {
        }
    }

    private final Context context;
    private final ProcessClearListener listener;
    /** Set by callers that want a fresh scan; every clear() scans afresh anyway. */
    public boolean forceClear;
    public List<ProcessRunningInfo> runningProcesses;
    public long totalKb;

    public ProcessClearer(Context context, ProcessClearListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Scans on a worker thread and reports on the main thread. */
    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("process-scan") {
            @Override
            public void run() {
                try {
                    clear();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onScanFinished(totalKb, runningProcesses);
                            }
                        }
                    });
                } catch (final RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(String.valueOf(e));
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /** Scans on the calling thread: one entry per installed package, this app left out. */
    public synchronized void clear() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        Map<String, ProcessRunningInfo> found = new LinkedHashMap<String, ProcessRunningInfo>();
        long total = 0;
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                long kb = processPssKb(am, proc.pid);
                String[] pkgs = proc.pkgList != null ? proc.pkgList : new String[]{proc.processName};
                boolean counted = false;
                for (String pkg : pkgs) {
                    if (pkg == null || pkg.equals(context.getPackageName())) {
                        continue;
                    }
                    ProcessRunningInfo info = found.get(pkg);
                    if (info == null) {
                        ApplicationInfo ai;
                        try {
                            ai = pm.getApplicationInfo(pkg, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            continue;
                        }
                        info = new ProcessRunningInfo();
                        info.packageName = pkg;
                        info.label = String.valueOf(pm.getApplicationLabel(ai));
                        info.appFlags = ai.flags;
                        info.importance = proc.importance;
                        try {
                            info.icon = pm.getApplicationIcon(ai);
                        } catch (RuntimeException ignored) {
                        }
                        found.put(pkg, info);
                        if (listener != null) {
                            listener.onScanProgress(pkg);
                        }
                    }
                    info.importance = Math.min(info.importance, proc.importance);
                    info.setMemoryKb(info.memoryKb + kb);
                    counted = true;
                }
                if (counted) {
                    total += kb;
                }
            }
        }
        runningProcesses = new ArrayList<ProcessRunningInfo>(found.values());
        totalKb = total;
    }

    private static long processPssKb(ActivityManager am, int pid) {
        try {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                return infos[0].getTotalPss();
            }
        } catch (RuntimeException ignored) {
        }
        return 0;
    }
}
