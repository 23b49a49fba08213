// Stand-in for the app-lock module's lock service: binds the IAppLock binder and keeps the flags the
// lock screen sets on unlock.
package com.sellelia.aar.applock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sellelia.aar.applock.AppLockBinder;

public class AppLockService extends Service {
    public static boolean unlockRequested;
    public static boolean relockSkipped;

    @Override
    public IBinder onBind(Intent intent) {
        return AppLockBinder.getBinder(getApplicationContext());
    }
}
