package com.pritarel;

/**
 * Stands in for the camera device SDK's generic answer callback (the SDK is not in the repo):
 * the device stand-in {@link Camera} answers each gateway setting with onSuccess or onFailure.
 */
public interface P2PCallback<T> {
    void onSuccess(T t);

    void onFailure(int code, String message);
}
