package com.quamenia.adcode;

import java.util.List;
import java.util.Map;

/**
 * 带速度统计的下载回调
 */
public abstract class SpeedDownloadListener {
    public abstract void onConnected(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> headers);

    public abstract void onTaskStart(DownloadTask task);

    public abstract void onBlockProgress(DownloadTask task, int blockIndex, long offset, TransferStats stats);

    public abstract void onBlockHeaders(DownloadTask task, int blockIndex, Map<String, List<String>> headers);

    public abstract void onTaskProgress(DownloadTask task, long offset, TransferStats stats);

    public abstract void onBlockComplete(DownloadTask task, int blockIndex, BlockInfo block, TransferStats stats);

    public abstract void onTaskStateChanged(DownloadTask task, DownloadInfo info, boolean fromBreakpoint, SpeedAssist.Model model);

    public abstract void onTaskError(DownloadTask task, EndCause cause, Exception exception, TransferStats stats);
}
