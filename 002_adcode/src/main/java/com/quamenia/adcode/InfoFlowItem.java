package com.quamenia.adcode;

/**
 * 信息流广告条目里下载类应用的信息
 */
public class InfoFlowItem {
    public String appName;
    public String developer;
    public String version;
    public String privacyUrl;
    public String functionUrl;
    public String permissionUrl;
    public String permissionText;
}
