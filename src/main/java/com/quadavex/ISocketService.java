/*
 * Defines a three-call interface, connect, disconnect and send a string with a boolean result,
 * that can be called across processes through Binder. Stub is the receiving side: onTransact
 * checks the interface token, reads the arguments, calls the implementing object, then writes an
 * exception header and any result. asInterface hands back the local object when the binder lives
 * in the caller's process, and otherwise wraps it in Proxy, which writes the token and arguments
 * in the same order, transacts and reads the reply in that order. NullSocketService is an
 * implementation that does nothing.
 */
package com.quadavex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISocketService extends IInterface{
    void disconnect() throws RemoteException;
    boolean send(String message) throws RemoteException;
    void connect() throws RemoteException;

    public static abstract class Stub extends Binder implements ISocketService {
        /**
         * Each use writes this name out inline, and all of them must stay identical: the token
         * Proxy writes is checked by enforceInterface, and a mismatch rejects the call.
         */
        private static final String DESCRIPTOR = "com.quadavex.ISocketService";
        /**
         * Proxy passes these codes to transact and onTransact dispatches on them.
         */
        static final int TRANSACTION_send = 1;
        static final int TRANSACTION_connect = 2;
        static final int TRANSACTION_disconnect = 3;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it in
            // its own process, so asInterface can skip Proxy.
            this.attachInterface(this, "com.quadavex.ISocketService");
        }

        /**
         * A null binder gives null. A binder from the same process yields the object itself, so
         * its calls are direct Java calls with no parceling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static ISocketService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.quadavex.ISocketService");
                return iin != null && iin instanceof ISocketService ? (ISocketService) iin : new Stub.Proxy(obj);
            }
        }

        public static ISocketService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once; any later call throws, even with null. Passing null
         * while unset returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(ISocketService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            // For each code, the reads here must mirror the writes in the matching Proxy method.
            // Codes not handled here, including interface-descriptor queries, go to Binder's own
            // handling.
            switch (code) {
                case TRANSACTION_send:
                    data.enforceInterface("com.quadavex.ISocketService");
                    String _arg0 = data.readString();
                    _result = this.send(_arg0);
                    // The no-exception header must come before the result, because Proxy calls
                    // readException first and that call consumes it.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_connect:
                    data.enforceInterface("com.quadavex.ISocketService");
                    this.connect();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_disconnect:
                    data.enforceInterface("com.quadavex.ISocketService");
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries with the interface name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.quadavex.ISocketService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISocketService {
            /**
             * Static, so one fallback is shared by every Proxy. It is used only when transact
             * returns false.
             */
            public static ISocketService sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.quadavex.ISocketService";
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.quadavex.ISocketService");
                    // A false status means the remote side did not handle the call; the default
                    // implementation is then used if one is set. Otherwise readException rethrows
                    // any exception the remote side wrote.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().disconnect();
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException or the fallback throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public boolean send(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.quadavex.ISocketService");
                    _data.writeString(message);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        // Any non-zero int is true, matching the 1 or 0 that onTransact writes.
                        _result = _reply.readInt() != 0;
                        return _result;
                    } else {
                        _result = getDefaultImpl().send(message);
                        return _result;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void connect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.quadavex.ISocketService");
                    boolean _status = this.remote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().connect();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Nested in the interface, so it is public and static. Every call is a no-op and send always
     * reports false. asBinder returns null, so it has no Binder to pass to another process.
     */
    class NullSocketService implements ISocketService{

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void disconnect() throws RemoteException {

        }

        @Override
        public boolean send(String message) throws RemoteException {
            return false;
        }

        @Override
        public void connect() throws RemoteException {

        }
    }
}
