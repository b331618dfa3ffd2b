package com.quamenia.adcode;

/**
 * 联盟广告位：位置 id 与请求选项
 */
public class AdSlot {
    public final String posId;
    public final Options options = new Options();

    public AdSlot(String posId) {
        this.posId = posId;
    }

    public static class Options {
        /** 屏幕方向 */
        public int orientation;
        public int adCount = 1;
    }
}
