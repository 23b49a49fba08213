// Stand-in for the app-lock module's binder: the lock service's IAppLock (answered for the
// "key_applock" key), backed by the process's AppLockManager, and the client side the app sets.
package com.sellelia.aar.applock;

import android.content.Context;
import android.os.IBinder;

public final class AppLockBinder {
    private static IAppLock.Stub binder;
    private static IAppLock service;

    public static synchronized IBinder getBinder(final Context context) {
        if (binder == null) {
            binder = new IAppLock.Stub() {
                @Override
                public void setAdBypass(boolean bypass) {
                }

                @Override
                public void unlock(String packageName) {
                    manager(context).unlock(packageName);
                }
            };
        }
        return binder;
    }

    private static AppLockManager manager(Context context) {
        if (AppLockHolder.get() == null) {
            AppLockHolder.set(new AppLockManager(context));
        }
        return AppLockHolder.get();
    }

    public static synchronized void setService(IAppLock lockService) {
        service = lockService;
    }

    static synchronized IAppLock getService() {
        return service;
    }
}
