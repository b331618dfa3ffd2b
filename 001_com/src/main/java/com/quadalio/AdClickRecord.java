/*
 * Serializable, mutable record of click-related values: a click URL, tap, scroll, download and
 * index counters, and payload, source and state strings. All fields are public, so the setters can
 * be bypassed.
 */
package com.quadalio;

import java.io.Serializable;

/**
 * 广告点击分析

 */
public class AdClickRecord implements Serializable {
    public String clickUrl = null;
    public int tapCount = 0;
    public int scrollCount = 0;
    public String payload = "";
    public String source = "";
    public String stateJson = "";
    public int downloadCount = 0;
    public int clickIndex = 0;

    public void setStateJson(String stateJson) {
        // An empty state becomes {"state":0}, while a null argument throws NullPointerException on
        // isEmpty. Writing the public field directly skips this default.
        if (stateJson.isEmpty()) {
            stateJson = "{\"state\":0}";
        }
        this.stateJson = stateJson;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getSource() {
        return source;
    }

    public void setTapCount(int tapCount) {
        this.tapCount = tapCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getStateJson() {
        return stateJson;
    }

    public void setScrollCount(int scrollCount) {
        this.scrollCount = scrollCount;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

}
