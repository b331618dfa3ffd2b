/*
 * Immutable holder for an HTTP response's status code, headers, content length and body stream;
 * the constructor stores the given list and stream as they are.
 */
package com.quamenia.ad;

import java.io.InputStream;
import java.util.List;

public final class HttpResponse {
    public final int statusCode;
    public final List<HttpHeader> headers;
    public final int contentLength;
    public final InputStream content;
    public HttpResponse(int statusCode, List<HttpHeader> headers, int length, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = length;
        this.content = content;
    }
}
