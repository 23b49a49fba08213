/*
 * Background filter that drops running-process entries whose package is in the stored package list
 * and hands the rest to a callback on the main thread. Before filtering it removes listed packages
 * that are no longer installed from the store. Callers pass the list to filter as the first
 * execute argument.
 */
package com.miterix.clean.whitelist;

import android.content.Context;
import android.os.AsyncTask;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.miterix.clean.taskmanager.OptimizerHelper;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.utils.PackageChecker;

/**
 * 过滤进程
 */
public final class ProcessFilterTask extends AsyncTask<List<ProcessRunningInfo>, Void, List<ProcessRunningInfo>> {
    private ResultCallback callback;
    private Context context;

    public ProcessFilterTask(Context context, ResultCallback callback) {
        // Keeps only the application context, so the task does not hold the caller's activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    protected final List<ProcessRunningInfo> doInBackground(List<ProcessRunningInfo>[] params) {
        return filterProcesses(params);
    }

    @Override
    protected final void onPostExecute(List<ProcessRunningInfo> runningAppsResult) {
        ResultCallback callback = this.callback;
        // With a null callback the result is discarded.
        if (callback != null) {
            callback.onResult(runningAppsResult);
        }
    }

    private List<ProcessRunningInfo> filterProcesses(List<ProcessRunningInfo>[] params) {
        // Only the first execute argument is read; further lists are ignored.
        List<ProcessRunningInfo> targetList = params[0];
        List<ProcessRunningInfo> resultList = new ArrayList<>();
        // Read before removeUninstalledEntries runs, so it may still hold packages that step
        // removes.
        List<String> whiteList = OptimizerHelper.getListedPackages(context);
        // Any Throwable in this block is swallowed, so a failure midway returns only the entries
        // kept before it.
        try {
            removeUninstalledEntries();
            if (targetList != null && !targetList.isEmpty()) {
                int sz = targetList.size();
                int szWhiteList = whiteList.size();
                for (int i = 0; i < sz; i++) {
                    ProcessRunningInfo info = targetList.get(i);
                    boolean isInWhiteList = false;
                    for (int k = 0; k < szWhiteList; k++) {
                        String packageName = whiteList.get(k);
                        // Example: entries for a, b and c with b listed give a result of a and c.
                        if (info.packageName.equals(packageName)) {
                            isInWhiteList = true;
                            break;
                        }
                    }
                    if (!isInWhiteList) {
                        resultList.add(info);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return resultList;
    }

    private void removeUninstalledEntries() {
        List<String> packageNames = OptimizerHelper.getListedPackages(context);
        int size = packageNames.size();
        for (int i = 0; i < size; i++) {
            String packageName = packageNames.get(i);
            if (!PackageChecker.isInstalled(context, packageName)) {
                OptimizerHelper.removePackage(context, packageName);
            }
        }
    }

    public interface ResultCallback {
        void onResult(List<ProcessRunningInfo> runningAppsResult);
    }
}
