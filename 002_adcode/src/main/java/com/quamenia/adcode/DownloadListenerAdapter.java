/*
 * Subclass of SpeedDownloadListener whose callback overrides all have empty bodies, so extending
 * it lets a caller override only the events it needs and silently ignore the rest.
 */
package com.quamenia.adcode;

import java.util.List;
import java.util.Map;

/**
 * Not abstract, so it can also be instantiated directly as a listener that ignores every event.
 */
public class DownloadListenerAdapter extends SpeedDownloadListener
{
    /*
    * 连接建立时回调
    * **/
    @Override
    public void onConnected(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> headers)
    {

    }
    /*
     * 下载链接开始时回调
     * **/
    @Override
    public void onTaskStart(DownloadTask task)
    {
    }
    /*
     * 下载文件进度回调
     * **/
    @Override
    public void onBlockProgress(DownloadTask task, int blockIndex, long offset, TransferStats stats)
    {

    }

    /*
     * 下载链接头信息回调
     * **/
    @Override
    public void onBlockHeaders(DownloadTask task, int blockIndex, Map<String, List<String>> headers)
    {

    }
    /*
     * 下载链接进度回调
     * **/
    @Override
    public void onTaskProgress(DownloadTask task, long offset, TransferStats stats)
    {

    }
    /***
     * 下载块结束时回调
     * **/
    @Override
    public void onBlockComplete(DownloadTask task, int blockIndex, BlockInfo block, TransferStats stats)
    {

    }

    /**
     * Receives the task's DownloadInfo, whether it resumed from a breakpoint, and the
     * SpeedAssist.Model; like the other overrides it does nothing.
     */
    @Override
    public void onTaskStateChanged(DownloadTask task, DownloadInfo info, boolean fromBreakpoint, SpeedAssist.Model model)
    {

    }
    /*
     * 下载链接出错时回调
     * **/
    @Override
    public void onTaskError(DownloadTask task, EndCause cause, Exception exception, TransferStats info)
    {

    }
}
