// Stand-in for Google Mobile Ads (play-services-ads, not on Maven Central): called members only; ads are stubs.adnet placeholders.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    private final List<String> testDeviceIds = new ArrayList<>();

    public List<String> getTestDeviceIds() { return testDeviceIds; }

    public static class Builder {
        private final RequestConfiguration c = new RequestConfiguration();

        public Builder setTestDeviceIds(List<String> ids) {
            c.testDeviceIds.clear();
            if (ids != null) c.testDeviceIds.addAll(ids);
            return this;
        }

        public RequestConfiguration build() { return c; }
    }
}
