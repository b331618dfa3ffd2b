// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

public final class AdParsing {
    private AdParsing() {
    }

    public static final class ParseResult {
        public final boolean success;
        public final AdResponse response;

        public ParseResult(boolean success, AdResponse response) {
            this.success = success;
            this.response = response;
        }
    }
}
