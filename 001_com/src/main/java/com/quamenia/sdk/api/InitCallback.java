package com.quamenia.sdk.api;

/**
 * Result of the SDK init.
 */
public interface InitCallback {
    void onSuccess();

    void onFail(int errorCode, String msg);
}
