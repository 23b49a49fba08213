/*
 * Defines a three-method binder interface with its stub and proxy for cross-process config access.
 * asInterface returns the local object when the binder lives in the same process; otherwise it
 * wraps the binder in a proxy. The proxy writes the interface token and arguments into a Parcel
 * and transacts with a fixed code. On the serving side, onTransact checks the token, reads the
 * arguments in the same order, calls the abstract method, then writes a no-exception header and
 * the result. Proxy and stub must agree on codes, descriptor and argument order.
 */
package com.miterix.clean.taskmanager;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface ICloudConfig extends IInterface {
    /**
     * 获取完整的云端配置
     *
     * @return Map
     * @throws RemoteException
     */
    Map getConfigMap() throws RemoteException;

    /**
     * 获取指定的云端配置
     *
     * @param key String
     * @return String
     * @throws RemoteException
     */
    String getValue(String key) throws RemoteException;

    void setValue(String key, String value) throws RemoteException;

    public abstract class ICloudConfigStub extends android.os.Binder implements ICloudConfig {

        private static final String DESCRIPTOR = "com.miterix.clean.taskmanager.ICloudConfig";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are shared by both sides, so
         * renumbering changes what a peer built from other code would dispatch.
         */
        static final int TRANSACTION_getConfigMap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_getValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_setValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        public ICloudConfigStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object when caller
            // and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudConfig asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder yields the stub itself, so calls become direct method calls
            // with no parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICloudConfig))) {
                return ((ICloudConfig) iin);
            }
            return new ICloudConfigProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Answers an interface query with the descriptor so a caller can confirm which
                // interface it reached.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getConfigMap: {
                    // enforceInterface throws SecurityException when the token written by the
                    // caller does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    Map _result = getConfigMap();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_getValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String _result = getValue(key);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    // Reads follow the proxy's write order: key first, then value.
                    String value = data.readString();
                    setValue(key, value);
                    reply.writeNoException();
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class ICloudConfigProxy implements ICloudConfig {
            private android.os.IBinder remote;

            ICloudConfigProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public final Map getConfigMap() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Flags 0 make this a synchronous call that blocks until the reply is filled.
                    this.remote.transact(TRANSACTION_getConfigMap, data, reply, 0);
                    // Rethrows an exception reported by the serving side before any result is
                    // read.
                    reply.readException();
                    // The class loader is used to unmarshal non-primitive values in the map.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    // Parcels come from a pool via obtain and are returned in finally, on success
                    // or failure.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getValue(String key) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    this.remote.transact(TRANSACTION_getValue, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public final void setValue(String key, String value) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(TRANSACTION_setValue, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

        }
    }

}
