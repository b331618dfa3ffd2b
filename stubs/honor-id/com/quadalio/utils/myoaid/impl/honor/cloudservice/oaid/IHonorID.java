// Stand-in for the Honor ID service's OAID callback binder: the service's protocol is not held
// here, so the callback understands no call and answers every transaction as unknown.
package com.quadalio.utils.myoaid.impl.honor.cloudservice.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IHonorID extends IInterface {

    abstract class Stub extends Binder implements IHonorID {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
