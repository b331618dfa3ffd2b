/*
 * Helpers for network dispatch. They log debug or slow responses, read a response stream into
 * pooled arrays, and build a 304 result that reuses the cached body. In the merged headers, those
 * sent with the 304 take precedence over cached ones.
 */
package com.quamenia.ad;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class HttpUtils {

  public static void logResponse(long requestLifetime, Request2<?> request,
                                 byte[] responseContents, int statusCode) {
    // Every response is logged in debug mode; otherwise only slow ones are. A lifetime of 3500 ms
    // is logged, while exactly 3000 ms is not.
    if (VolleyLog.DEBUG || requestLifetime > 3000) {
      VolleyLog.debug(
          "HTTP response for request=<%s> [lifetime=%d], [size=%s], " + "[rc=%d], [retryCount=%s]",
          request, requestLifetime,
          responseContents != null ? responseContents.length : "null", statusCode,
          request.retryPolicy.currentRetryCount);
    }
  }

  /**
   * contentLength only sizes the first output array, which is at least 256 bytes; reading
   * continues to end of stream in 1024-byte chunks. The finally block closes the input, returns
   * the chunk buffer and releases the output array even when reading throws.
   */
  public static byte[] readStream(InputStream is, int contentLength,
                                  ByteArrayPool pool) throws IOException {
    PooledByteArrayOutputStream bytes =
        new PooledByteArrayOutputStream(pool, contentLength);
    byte[] buffer = null;
    try {
      buffer = pool.getBuf(1024);
      int count;
      while ((count = is.read(buffer)) != -1) {
        bytes.write(buffer, 0, count);
      }
      // toByteArray returns a copy, so the pooled array can still be handed back by the finally
      // block afterwards.
      return bytes.toByteArray();
    } finally {
      try {
        is.close();
      } catch (IOException ioe) {
        VolleyLog.verbose("Error occurred when closing InputStream");
      }
      pool.returnBuf(buffer);
      bytes.close();
    }
  }

  public static class LogRetryInfo {

    public final String logPrefix;

    public final NetworkError errorToRetry;

    public LogRetryInfo(String logPrefix, NetworkError errorToRetry) {
      this.logPrefix = logPrefix;
      this.errorToRetry = errorToRetry;
    }
  }

  public static NetworkResponse buildNotModifiedResponse(Request2<?> request, long requestDuration,
                                                         List<HttpHeader> responseHeaders) {
    Cache.Entry entry = request.cacheEntry;
    // With nothing cached, the result has no body and carries only the 304's own headers.
    if (entry == null) {
      return new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, null,
          NetworkResponse.toHeaderMap(responseHeaders), responseHeaders, true,
          requestDuration);
    }

    // The set is case-insensitive, so "ETag" from the 304 shadows a cached "etag". With 304 header
    // ETag: b and cached etag: a and Content-Type: x, the result holds ETag: b and Content-Type:
    // x.
    Set<String> headerNamesFromNotModifiedResponse = new TreeSet<>(
        String.CASE_INSENSITIVE_ORDER);
    if (!responseHeaders.isEmpty()) {
      for (HttpHeader responseHeader : responseHeaders) {
        headerNamesFromNotModifiedResponse.add(responseHeader.name);
      }
    }
    List<HttpHeader> combinedHeaders = new ArrayList<>(responseHeaders);
    if (entry.allResponseHeaders != null) {
      if (!entry.allResponseHeaders.isEmpty()) {
        for (HttpHeader header : entry.allResponseHeaders) {
          if (!headerNamesFromNotModifiedResponse.contains(header.name)) {
            combinedHeaders.add(header);
          }
        }
      }
    } else if (!entry.responseHeaders.isEmpty()) {
      for (Map.Entry<String, String> header : entry.responseHeaders
          .entrySet()) {
        if (!headerNamesFromNotModifiedResponse.contains(header.getKey())) {
          combinedHeaders.add(
              new HttpHeader(header.getKey(), header.getValue()));
        }
      }
    }

    return new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, entry.data,
        NetworkResponse.toHeaderMap(combinedHeaders), combinedHeaders, true,
        requestDuration);
  }
}
