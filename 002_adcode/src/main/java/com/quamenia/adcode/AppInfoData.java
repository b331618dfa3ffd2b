package com.quamenia.adcode;

/**
 * 应用信息行的数据
 */
public class AppInfoData {
    public String appName;
    public String developer;
    public String version;
    public String privacyUrl;
    public String functionUrl;
    public String permissionUrl;
    public String permissionText;
    /** 各项之间的空格数 */
    public int spacing;

    public AppInfoData(InfoFlowItem item) {
        if (item != null) {
            appName = item.appName;
            developer = item.developer;
            version = item.version;
            privacyUrl = item.privacyUrl;
            functionUrl = item.functionUrl;
            permissionUrl = item.permissionUrl;
            permissionText = item.permissionText;
        }
    }
}
