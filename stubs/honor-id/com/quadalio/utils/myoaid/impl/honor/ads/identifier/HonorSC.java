// Stand-in for the connection to the Honor ID service (com.hihonor.id): supported only where the
// service resolves; a connection reads no id (the service's protocol is not held here) and opens
// the latch at once, as an absent service would.
package com.quadalio.utils.myoaid.impl.honor.ads.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

final class HonorSC implements ServiceConnection {
    final CountDownLatch latch = new CountDownLatch(1);
    final AdvertisingIdClient.Info info = new AdvertisingIdClient.Info();
    Context context;
    private boolean connected;

    boolean isSupport(Context context) {
        Intent intent = new Intent("com.hihonor.id.HnOaIdService");
        intent.setPackage("com.hihonor.id");
        return context != null && context.getPackageManager().resolveService(intent, 0) != null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connected = true;
        latch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connected = false;
        latch.countDown();
    }

    void unbind() {
        if (connected && context != null) {
            connected = false;
            context.unbindService(this);
        }
    }
}
