package com.quamenia.adcode;

/**
 * 卡片广告的应用信息行数据
 */
public class AdDeveloperInfo extends DeveloperInfo {
    public AdDeveloperInfo(AdItem item) {
        super(item);
    }
}
