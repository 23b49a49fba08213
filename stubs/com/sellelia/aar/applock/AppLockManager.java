// Stand-in for the app-lock module's lock manager: the packages unlocked for this session, as the
// lock service keeps them.
package com.sellelia.aar.applock;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class AppLockManager {
    final Context context;
    private final Set<String> unlocked = new HashSet<>();

    public AppLockManager(Context context) {
        this.context = context.getApplicationContext();
    }

    synchronized void unlock(String packageName) {
        unlocked.add(packageName);
    }

    public synchronized boolean isUnlocked(String packageName) {
        return unlocked.contains(packageName);
    }
}
