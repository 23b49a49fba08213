/*
 * Sets up running apps for tests. Each add installs a package through the PackageManager shadow,
 * registers a cached process for it with ActivityManager and records its memory by pid.
 * MemoryShadow, applied through @Config, reads that memory back in getProcessMemoryInfo and
 * appends each package passed to killBackgroundProcesses to KILLED. The two static collections are
 * shared by the shadow and the tests, and building a new RunningApps empties both.
 */
package com.miterix.clean.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test set-up of running apps: installed packages, their processes in ActivityManager, and the
 * memory each one uses (Robolectric's ActivityManager has no per-process memory, so the shadow
 * below answers getProcessMemoryInfo and records every background kill).
 */
public final class RunningApps {
    /**
     * Memory in kB by pid. It is static because the shadow instance is created by Robolectric, not
     * by this class.
     */
    static final Map<Integer, Integer> PSS_KB = new HashMap<Integer, Integer>();
    /**
     * Packages in call order; a package killed twice appears twice.
     */
    static final List<String> KILLED = new ArrayList<String>();

    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Gives one MemoryInfo per pid, in the order the pids are given; a pid never added
            // reports 0.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kb = PSS_KB.get(pids[i]);
                infos[i].otherPss = kb == null ? 0 : kb;
            }
            return infos;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            KILLED.add(packageName);
            // Passes the call on, so the base shadow still does its own handling.
            super.killBackgroundProcesses(packageName);
        }
    }

    private final Context context;
    private final List<ActivityManager.RunningAppProcessInfo> processes =
            new ArrayList<ActivityManager.RunningAppProcessInfo>();

    public RunningApps(Context context) {
        this.context = context;
        // Each test that builds a RunningApps starts with no memory entries and no kills.
        PSS_KB.clear();
        KILLED.clear();
    }

    /** Installs a user app and runs it in the background with the given memory (kB). */
    public RunningApps add(String packageName, String label, int pssKb) {
        return add(packageName, label, pssKb, 0);
    }

    public RunningApps add(String packageName, String label, int pssKb, int appFlags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = packageName;
        pi.applicationInfo.name = label;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = appFlags;
        shadowOf(context.getPackageManager()).installPackage(pi);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(
                packageName, 1000 + processes.size(), new String[]{packageName});
        // IMPORTANCE_CACHED marks the process as a background one.
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        processes.add(proc);
        PSS_KB.put(proc.pid, pssKb);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The whole list is set each time, so ActivityManager lists every app added so far.
        shadowOf(am).setProcesses(processes);
        return this;
    }
}
