package com.quamenia.ad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A server response: status, body and headers.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final List<HttpHeader> allHeaders;
    public final boolean notModified;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
                           List<HttpHeader> allHeaders, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data == null ? new byte[0] : data;
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.allHeaders = allHeaders == null ? new ArrayList<>() : allHeaders;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    public static Map<String, String> toHeaderMap(List<HttpHeader> allHeaders) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (HttpHeader header : allHeaders) {
            map.put(header.name, header.value);
        }
        return map;
    }
}
