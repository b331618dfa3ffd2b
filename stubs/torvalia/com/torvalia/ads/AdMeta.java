// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

public final class AdMeta {
    public final String type;
    public final long createdAt;
    public final long expiresAt;
    public final int priority;

    public AdMeta(String type, long createdAt, long expiresAt, int priority) {
        this.type = type;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.priority = priority;
    }
}
