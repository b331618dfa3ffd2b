// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk.manager;

public class YdParamConfig {
    public static class Builder {
        public Builder setCanUseAndroid(boolean b) { return this; }
        public Builder setCanUseMac(boolean b) { return this; }
        public Builder setCanUseIMEI(boolean b) { return this; }
        public Builder setCanUseIMSI(boolean b) { return this; }
        public Builder setCanUseBootID(boolean b) { return this; }
        public Builder setCanUseLocation(boolean b) { return this; }
        public Builder setCanUseSensor(boolean b) { return this; }
        public Builder setCustomOaid(String oaid) { return this; }
        public YdParamConfig build() { return new YdParamConfig(); }
    }
}
