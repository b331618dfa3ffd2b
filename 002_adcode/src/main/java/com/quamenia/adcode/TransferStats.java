package com.quamenia.adcode;

/**
 * 传输统计：字节数与起始时间
 */
public class TransferStats {
    public final long startTime = System.currentTimeMillis();
    public long totalBytes;
}
