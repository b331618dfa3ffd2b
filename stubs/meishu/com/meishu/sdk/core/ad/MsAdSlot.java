// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad;

public class MsAdSlot {
    String pid;

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private final MsAdSlot s = new MsAdSlot();

        public Builder setPid(String pid) { s.pid = pid; return this; }
        public Builder setFetchCount(int n) { return this; }
        public Builder setSplashIsFullScreen(boolean b) { return this; }
        public Builder setIsHideSkipBtn(boolean b) { return this; }
        public Builder setIsClickToClose(boolean b) { return this; }
        public MsAdSlot build() { return s; }
    }
}
