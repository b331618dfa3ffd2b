package com.quamenia.adcode;

import android.util.SparseArray;

/**
 * 测速辅助：任务和各分块的传输统计
 */
public class SpeedAssist {
    public static class Model {
        public final TransferStats taskStats = new TransferStats();
        public final SparseArray<TransferStats> blockStats = new SparseArray<>();
    }
}
