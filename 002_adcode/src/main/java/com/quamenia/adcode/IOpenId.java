/*
 * Client-side binder interface for asking a remote service for an open id. Stub.Proxy wraps the
 * remote IBinder and turns each getOpenId call into one synchronous transaction, writing the three
 * string arguments and reading back one string.
 */
package com.quamenia.adcode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenId extends IInterface {

    public static abstract class Stub extends Binder implements IOpenId {
        public static final int TRANSACTION_getOpenId = 0;

        public static class Proxy implements IOpenId {
            /**
             * Binder of the remote service; every call is sent through it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOpenId(String caller, String token, String type) throws RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token and the write order of caller, token and type must match
                    // what the remote side reads.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(caller);
                    data.writeString(token);
                    data.writeString(type);
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int i = Stub.TRANSACTION_getOpenId;
                    }
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getOpenId(String caller, String token, String type) throws RemoteException;
}
