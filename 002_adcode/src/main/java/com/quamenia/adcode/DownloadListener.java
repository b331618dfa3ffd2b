package com.quamenia.adcode;

import java.util.List;
import java.util.Map;

/**
 * 下载过程各阶段的回调
 */
public interface DownloadListener {
    void dispatchTaskStart(DownloadTask task);

    void dispatchTaskError(DownloadTask task, EndCause cause, Exception exception);

    void dispatchBlockEnd(DownloadTask task, DownloadInfo state, RetryCause info);

    void dispatchConnect(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> headers);

    void dispatchProgress(DownloadTask task, int blockIndex, long offset);

    void dispatchBlockStart(DownloadTask task, int blockIndex, Map<String, List<String>> headers);

    void dispatchBlockProgress(DownloadTask task, int blockIndex, long noCallbackIncreaseBytes);

    void dispatchTaskHeaders(DownloadTask task, Map<String, List<String>> responseHeaders);

    void dispatchBlockStarted(DownloadTask task, DownloadInfo state);

    void dispatchTaskProgress(DownloadTask task, int lengthCount, long spanSize);

    void dispatchBlockHeaders(DownloadTask task, int blockIndex, Map<String, List<String>> headers);
}
