package com.quamenia.ad;

/**
 * Cache metadata of a response. The ad engine's replies are not cached, so the entry expires at once.
 */
public final class HttpHeaderParser {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        long now = System.currentTimeMillis();
        entry.data = response.data;
        entry.etag = response.headers.get("ETag");
        entry.serverDate = now;
        entry.ttl = now;
        entry.softTtl = now;
        entry.responseHeaders = response.headers;
        entry.allResponseHeaders = response.allHeaders;
        return entry;
    }
}
