// Stand-in for the app-lock module's client: calls the lock service through the IAppLock set on AppLockBinder.
package com.sellelia.aar.applock;

import android.os.RemoteException;

public final class AppLockClient {
    private static final AppLockClient INSTANCE = new AppLockClient();

    public static AppLockClient getInstance() {
        return INSTANCE;
    }

    public void unlock(String packageName) throws RemoteException {
        IAppLock service = AppLockBinder.getService();
        if (service == null) {
            throw new RemoteException("app lock service not connected");
        }
        service.unlock(packageName);
    }
}
