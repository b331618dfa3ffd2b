/*
 * Callback pair reporting SDK initialization: success, or failure with a code and message.
 */
package com.quamenia.st.sdk;

/**
 * SDK 初始化结果监听。
 */
public interface InitListener {
    void onInitSuccess();
    void onInitFailed(int code, String msg);
}
