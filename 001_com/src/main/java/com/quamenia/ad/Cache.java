/*
 * Cache entry holding a response body, its validators, its headers and its expiry times.
 */
package com.quamenia.ad;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface Cache {
  class Entry {

    public byte[] data;

    public String etag;

    public long serverDate;

    public long lastModified;

    public long ttl;

    public long softTtl;

    public List<HttpHeader> allResponseHeaders;

    /**
     * Empty by default, so buildNotModifiedResponse can test it without a null check.
     */
    public Map<String, String> responseHeaders = Collections.emptyMap();

    public boolean isExpired() {
      long now = System.currentTimeMillis();
      // ttl is compared as an absolute epoch-millisecond time.
      return this.ttl < now;
    }

  }
}
