package com.quamenia.adcode;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务的下载信息：保存位置与分块
 */
public class DownloadInfo {
    public final String url;
    public final String filePath;
    public final List<BlockInfo> blocks = new ArrayList<>();

    public DownloadInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }
}
