/*
 * Holds version details. getContent reshapes the stored text by turning semicolons into line
 * breaks, while every other accessor passes its value straight through. Defaults are "" for
 * content and 1 for upgradeType, and 0 or null for the rest.
 */
package com.sybelio.monitor.bean;

import android.text.TextUtils;

public class VersionBean {
    private String content = "";

    /**
     * Null or empty content yields "". Otherwise every semicolon becomes \r\n, so "a;b;c" gives
     * "a\r\nb\r\nc". The stored field itself is never changed.
     */
    public String getContent() {
        String ret = "";
        if (TextUtils.isEmpty(content)) {
            ret = "";
        } else {
            if (content.contains(";")) {
                ret = content.replaceAll(";", "\r\n");
            } else {
                ret = content;
            }
        }
        return ret;
    }

    private int code;

    public int getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionID() {
        return versionID;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionID(int versionID) {
        this.versionID = versionID;
    }

    private String path;
    private int upgradeType = 1;
    private String version;
    private int versionID;
}
