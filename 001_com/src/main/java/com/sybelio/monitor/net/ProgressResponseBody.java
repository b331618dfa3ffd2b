/*
 * Wraps an OkHttp response body so that each read through its source reports download progress, as
 * a percentage, to a DownloadFileCallback2, and so that the download can be aborted. contentType
 * and contentLength pass straight through to the wrapped body. source() builds one counting
 * ForwardingSource and reuses it. After setCancel(true), the next read throws.
 */
package com.sybelio.monitor.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 带下载进度的响应体
 */
public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    private final ResponseBody responseBody;
    //进度回调接口
    private DownloadFileCallback2 callback;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;
    /**
     * Volatile, so a flag set on another thread is seen by the reading thread; once it is true,
     * every later read fails.
     */
    private volatile boolean cancel;

    /**
     * 构造函数，赋值
     *
     * @param responseBody 待包装的响应体
     */
    public ProgressResponseBody(ResponseBody responseBody, DownloadFileCallback2 progressListener) {
        this.responseBody = responseBody;
        this.callback = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built lazily and cached, so all callers share one byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                private long totalBytesRead = 0L;
                // Captured once when the source is built; it is -1 when the length is unknown.
                private long totalBytes = contentLength();

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {

                    if (cancel) {
                        throw new IOException("Download canceled");
                    }
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // With a known length, 500 of 2000 bytes read gives 25. With an unknown
                    // length, this reports 0 until the exhausting read returns -1, which reports
                    // 100.
                    int progrss = totalBytes > 0 ? (int) (totalBytesRead * 100 / totalBytes)
                            : (bytesRead == -1 ? 100 : 0);
                    if (callback != null) {
                        callback.onProgress(progrss);
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
