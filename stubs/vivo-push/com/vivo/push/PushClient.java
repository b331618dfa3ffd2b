// Stand-in for the vivo push SDK's client (com.vivo.push), which is not served: this host has no
// vivo push service, so turning push on answers a non-zero state and no alias gets bound.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    public static final int STATE_NO_SERVICE = 101;
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NO_SERVICE);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(STATE_NO_SERVICE);
    }
}
