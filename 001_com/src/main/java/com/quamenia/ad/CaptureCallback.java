package com.quamenia.ad;

/**
 * Outcome of a shown ad's screenshot upload.
 */
public interface CaptureCallback {
    void onSuccess(String response);

    void onFailure(String message);

    void onProgress(int percent);
}
