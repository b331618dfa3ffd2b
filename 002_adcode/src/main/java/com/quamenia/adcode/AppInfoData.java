package com.quamenia.adcode;

/**
 * 信息流条目的应用信息行数据
 */
public class AppInfoData extends DeveloperInfo {
    public AppInfoData(InfoFlowItem item) {
        super(item);
    }
}
