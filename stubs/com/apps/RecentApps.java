// Stand-in for the recent-apps library: packages used in the last day, most recent first (UsageStatsManager).
package com.apps;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RecentApps {
    public static LinkedList<String> getRecentPackages(Context context) {
        LinkedList<String> result = new LinkedList<String>();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24L * 3600 * 1000, now);
        if (stats == null) {
            return result;
        }
        List<UsageStats> sorted = new ArrayList<UsageStats>(stats);
        Collections.sort(sorted, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        for (UsageStats s : sorted) {
            String pkg = s.getPackageName();
            if (!pkg.equals(context.getPackageName()) && !result.contains(pkg)) {
                result.add(pkg);
            }
        }
        return result;
    }
}
