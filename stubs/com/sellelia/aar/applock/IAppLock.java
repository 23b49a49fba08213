// Stand-in for the app-lock module's binder interface (the lock service's "key_applock" binder):
// ad-click bypass and unlocking a package for the session.
package com.sellelia.aar.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAppLock extends IInterface {

    void setAdBypass(boolean bypass) throws RemoteException;

    void unlock(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IAppLock {
        private static final String DESCRIPTOR = "com.sellelia.aar.applock.IAppLock";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAppLock asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IAppLock) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
