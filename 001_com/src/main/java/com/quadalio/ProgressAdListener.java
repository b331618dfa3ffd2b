/*
 * Extends NativeAdHandler with one onProgress callback carrying an int progress value.
 */
package com.quadalio;

public interface ProgressAdListener extends NativeAdHandler {
    void onProgress(int progress);
}
