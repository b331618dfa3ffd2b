// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import java.util.List;

public final class AdResponse {
    public final String body;
    public final List<AdItem> items;

    public AdResponse(String body, List<AdItem> items) {
        this.body = body;
        this.items = items;
    }
}
