package com.quamenia.adcode;

/**
 * 文件的一个分块：起点、长度、已下载
 */
public class BlockInfo {
    public final long start;
    public final long contentLength;
    public long currentOffset;

    public BlockInfo(long start, long contentLength) {
        this.start = start;
        this.contentLength = contentLength;
    }
}
