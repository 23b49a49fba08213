// Stand-in for the app-lock module's binder interface (the lock service's "key_applock" binder):
// ad-click bypass and unlocking a package for the session.
package com.sellelia.aar.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppLock extends IInterface {

    void setAdBypass(boolean bypass) throws RemoteException;

    void unlock(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IAppLock {
        private static final String DESCRIPTOR = "com.sellelia.aar.applock.IAppLock";
        static final int TRANSACTION_setAdBypass = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unlock = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAppLock asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAppLock) {
                return (IAppLock) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setAdBypass:
                    data.enforceInterface(DESCRIPTOR);
                    setAdBypass(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unlock:
                    data.enforceInterface(DESCRIPTOR);
                    unlock(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IAppLock {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setAdBypass(boolean bypass) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(bypass ? 1 : 0);
                    remote.transact(TRANSACTION_setAdBypass, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unlock(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_unlock, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
