// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.api;

public class AdParams {
    private final String key;

    private AdParams(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static class Builder {
        private final String key;

        public Builder(String key) { this.key = key; }
        public Builder setExpressFullWidth() { return this; }
        public Builder setExpressAutoHeight() { return this; }
        public Builder setExpressWidth(int w) { return this; }
        public Builder setExpressHeight(int h) { return this; }
        public Builder setAdCount(int n) { return this; }
        public AdParams build() { return new AdParams(key); }
    }
}
