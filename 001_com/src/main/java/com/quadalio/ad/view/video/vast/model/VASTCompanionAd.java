package com.quadalio.ad.view.video.vast.model;

import java.io.Serializable;

/**
 * A companion (end card) of a VAST ad: its image or HTML and its click-through.
 */
public class VASTCompanionAd implements Serializable {
    private int width;
    private int height;
    private String staticValue;
    private String staticType;
    private String htmlValue;
    private String clickThrough;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getStaticValue() {
        return staticValue;
    }

    public void setStaticValue(String staticValue) {
        this.staticValue = staticValue;
    }

    public String getStaticType() {
        return staticType;
    }

    public void setStaticType(String staticType) {
        this.staticType = staticType;
    }

    public String getHtmlValue() {
        return htmlValue;
    }

    public void setHtmlValue(String htmlValue) {
        this.htmlValue = htmlValue;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }
}
