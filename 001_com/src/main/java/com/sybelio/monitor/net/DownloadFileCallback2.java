/*
 * Receives a download's progress as an integer and its end result as an integer code.
 */
package com.sybelio.monitor.net;

public interface DownloadFileCallback2 {
    void onResult(int resultCode);

    void onProgress(int progress);
}
