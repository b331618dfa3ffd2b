// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api;

import android.content.Context;

public class FissionSlot {
    Context context;
    String slotId;
    int count = 1;

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private final FissionSlot slot = new FissionSlot();

        public Builder setContext(Context c) { slot.context = c; return this; }
        public Builder setRequestId(String id) { return this; }
        public Builder setSlotType(int t) { return this; }
        public Builder setSlotId(String id) { slot.slotId = id; return this; }
        public Builder setCount(int n) { slot.count = n; return this; }
        public Builder setExpressType(int t) { return this; }
        public Builder setWidth(int w) { return this; }
        public Builder setHeight(int h) { return this; }
        public FissionSlot build() { return slot; }
    }
}
