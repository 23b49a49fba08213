// Stand-in for the app-lock module's holder of the process's lock manager.
package com.sellelia.aar.applock;

public final class AppLockHolder {
    private static AppLockManager manager;

    public static synchronized void set(AppLockManager lockManager) {
        manager = lockManager;
    }

    public static synchronized AppLockManager get() {
        return manager;
    }
}
