// Stand-in for the Huawei HMS push switch (com.huawei.hms.push): with no HMS core on this host,
// turning push on or off completes as failed.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return Task.failed(new Exception("no HMS core on this host"));
    }

    public Task<Void> turnOffPush() {
        return Task.failed(new Exception("no HMS core on this host"));
    }
}
