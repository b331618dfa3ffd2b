package com.quamenia.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a small thread pool over HttpURLConnection and delivers results on the main
 * thread.
 */
public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayPool pool = new ByteArrayPool(4096);

    public <T> Request2<T> add(final Request2<T> request) {
        executor.execute(() -> perform(request));
        return request;
    }

    private <T> void perform(final Request2<T> request) {
        long start = SystemClock.elapsedRealtime();
        NetworkResponse response;
        try {
            response = execute(request, start);
        } catch (IOException e) {
            if (e.getCause() instanceof AuthFailureError2) {
                postError(request, request.parseNetworkError((AuthFailureError2) e.getCause()));
                return;
            }
            postError(request, request.parseNetworkError(new NetworkError(e)));
            return;
        }
        if (response.statusCode < 200 || response.statusCode > 299) {
            postError(request, request.parseNetworkError(new ServerError(response)));
            return;
        }
        final Result2<T> result = request.parseNetworkResponse(response);
        if (result.error != null) {
            postError(request, result.error);
            return;
        }
        mainHandler.post(() -> request.deliverResponse(result.result));
    }

    private NetworkResponse execute(Request2<?> request, long start) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(request.retryPolicy.timeoutMs * 4);
            connection.setReadTimeout(request.retryPolicy.timeoutMs * 4);
            connection.setUseCaches(false);
            try {
                Map<String, String> headers = request.getHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            } catch (AuthFailureError2 e) {
                throw new IOException(e);
            }
            if (request.method == 1) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBodyBytes();
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            List<HttpHeader> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        headers.add(new HttpHeader(entry.getKey(), value));
                    }
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : HttpUtils.readStream(in, Math.max(connection.getContentLength(), 0), pool);
            long lifetime = SystemClock.elapsedRealtime() - start;
            HttpUtils.logResponse(lifetime, request, data, code);
            return new NetworkResponse(code, data, NetworkResponse.toHeaderMap(headers), headers, false, lifetime);
        } finally {
            connection.disconnect();
        }
    }

    private void postError(final Request2<?> request, final NetworkError error) {
        mainHandler.post(() -> request.deliverError(error));
    }
}
