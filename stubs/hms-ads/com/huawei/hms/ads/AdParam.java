// Stand-in for the Huawei Ads (HMS) SDK: called members only; ads are stubs.adnet placeholders.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
