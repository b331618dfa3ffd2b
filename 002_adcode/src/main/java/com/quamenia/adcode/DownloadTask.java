package com.quamenia.adcode;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 一个下载任务：地址、回调及回调的线程与节流
 */
public class DownloadTask {
    public final String url;
    public final DownloadListener listener;
    public boolean callbackOnMainThread = true;
    /** 进度回调的最小间隔（毫秒），0 为不节流 */
    public int minCallbackInterval;
    public final AtomicLong lastCallbackTime = new AtomicLong();

    public DownloadTask(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }
}
