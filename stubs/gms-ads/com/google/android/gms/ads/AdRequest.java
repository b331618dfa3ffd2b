// Stand-in for Google Mobile Ads (play-services-ads, not on Maven Central): called members only; ads are stubs.adnet placeholders.
package com.google.android.gms.ads;

public class AdRequest {
    int httpTimeoutMillis;

    public static class Builder {
        private final AdRequest r = new AdRequest();

        public Builder setHttpTimeoutMillis(int millis) { r.httpTimeoutMillis = millis; return this; }

        public AdRequest build() { return r; }
    }
}
