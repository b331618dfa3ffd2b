package com.quamenia.adcode;

/**
 * 广告的展示细节
 */
public class AdDetail {
    /** 跳过方式：0 为倒计时跳过 */
    public int skipMode;
}
