package com.quamenia.adcode;

/**
 * 卡片广告的展示配置
 */
public class AdConfig {
    /** 显示关闭按钮 */
    public boolean closable = true;
    /** 隐藏应用信息行 */
    public boolean hideInfo;
}
