/*
 * Client side of a binder interface that registers and unregisters a callback with a remote
 * service identified by the descriptor string. Proxy wraps the service's IBinder and turns each
 * call into one synchronous transaction, so the service must already be bound and its binder
 * handed to the Proxy constructor.
 */
package com.quadalio.utils.myoaid.impl.honor.cloudservice.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IHonorOAID extends IInterface {

    void registerCallback(IHonorID.Stub callback);

    void unregisterCallback(IHonorID.Stub callback);


    abstract class Stub extends Binder implements IHonorOAID {

        /**
         * Written as the interface token at the start of every transaction this proxy sends.
         */
        private static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDService";

        // Empty constructor
        public Stub() {
        }

        // Proxy
        public static class Proxy implements IHonorOAID {
            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder mRemote;

            @Override
            public void registerCallback(IHonorID.Stub callback) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeStrongBinder(callback == null ? null : callback);
                        // Code 3 selects registration and code 2 selects unregistration on the
                        // remote side; flags 0 makes the call wait for the reply.
                        mRemote.transact(3, data, reply, 0);
                        // Rethrows an exception the service wrote into the reply, so remote
                        // failures surface in the caller.
                        reply.readException();
                    } finally {
                        // Parcels come from a shared pool and are returned here even when the
                        // transaction or the reply check throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void unregisterCallback(IHonorID.Stub callback) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeStrongBinder(callback == null ? null : callback);
                        // Same marshalling as registerCallback, differing only in the transaction
                        // code.
                        mRemote.transact(2, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            // Rethrows checked exceptions (e.g. RemoteException) without declaring them
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast is unchecked, so the original throwable leaves unchanged; the
                // RuntimeException return type only lets call sites write throw and satisfy the
                // compiler.
                throw (T) thrown;
            }
        }
    }
}
