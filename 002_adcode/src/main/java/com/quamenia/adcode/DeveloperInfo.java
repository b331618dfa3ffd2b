package com.quamenia.adcode;

/**
 * 下载类应用的开发者信息（名称、开发者、版本、隐私、权限、功能）
 */
public class DeveloperInfo {
    public String appName;
    public String developer;
    public String version;
    public String privacyUrl;
    public String functionUrl;
    public String permissionUrl;
    public String permissionText;
    /** 各项之间的空格数 */
    public int spacing;
    /** 应用名最长字数，0 为不限 */
    public int maxLength;

    public DeveloperInfo(InfoFlowItem item) {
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
